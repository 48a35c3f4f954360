/*
 * Command that re-enters the shared GameMenu instance through onEnter().
 */
package game2;

final class GoBackAction implements Command {
    @Override
    public final void run() {
        GameMenu.instance.onEnter();
    }
}
