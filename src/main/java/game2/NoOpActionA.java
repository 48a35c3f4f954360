/*
 * Command whose run method does nothing when invoked.
 */
package game2;

final class NoOpActionA implements Command {

    @Override
    public final void run() {
    }
}
