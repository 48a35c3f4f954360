/*
 * Callback whose execute does nothing, usable where an action is required.
 */
package game1;

final class EmptyCommand implements Callback {
    @Override
    public final void execute() {
    }
}
