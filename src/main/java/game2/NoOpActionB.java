/*
 * Command whose run method does nothing when invoked.
 */
package game2;

final class NoOpActionB implements Command {

    @Override
    public final void run() {
    }
}
