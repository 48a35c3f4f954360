/*
 * Re-enters the shared game menu instance by calling its onEnter.
 */
package game2;

final class ExitAction implements Command {

    @Override
    public final void run() {
        GameMenu.instance.onEnter();
    }
}
