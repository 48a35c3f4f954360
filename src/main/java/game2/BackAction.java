/*
 * Back command: if the menu screen is closed it re-enters its previous screen, or the shared item
 * list screen when none is set; otherwise it sends command byte -2.
 */
package game2;

final class BackAction implements Command {
    private MenuScreen game;

    BackAction(MenuScreen game) {
        this.game = game;
    }

    @Override
    public final void run() {
        MenuScreen menu = this.game;
        if (menu.closed) {
            BaseScreen previous = menu.previousScreen;
            if (previous != null) {
                previous.onEnter();
            } else {
                ItemListScreen2.instance.onEnter();
            }
        } else {
            GameClient.getInstance().sendCommand((byte)-2);
        }
    }
}
