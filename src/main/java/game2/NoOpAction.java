/*
 * A command whose run does nothing; constructing it has no effect either.
 */
package game2;

final class NoOpAction implements Command {

    NoOpAction() {
    }

    @Override
    public final void run() {
    }
}
