/*
 * Another Callback with an empty execute; running it has no effect.
 */
package game1;

final class EmptyCommandAlt implements Callback {
    @Override
    public final void execute() {
    }
}
