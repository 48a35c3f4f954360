/*
 * Command whose run calls onEnter on the shared GameMenu instance.
 */
package game2;

final class DispatchAction implements Command {

    DispatchAction() {
    }

    @Override
    public final void run() {
        GameMenu.instance.onEnter();
    }
}
