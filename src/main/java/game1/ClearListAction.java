/*
 * Callback that empties the units vector of the screen reached through its MainMenuCommand2 owner.
 */
package game1;

final class ClearListAction implements Callback {
    private MainMenuCommand2 owner;

    ClearListAction(MainMenuCommand2 screen) {
        this.owner = screen;
    }

    @Override
    public final void execute() {
        this.owner.screen.units.removeAllElements();
    }
}
