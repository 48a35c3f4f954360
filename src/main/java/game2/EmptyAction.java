/*
 * A command whose run does nothing, for places that need some action.
 */
package game2;

final class EmptyAction
        implements Command {

    EmptyAction() {
    }

    @Override
    public final void run() {
    }
}
