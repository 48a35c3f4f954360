/*
 * Callback that leaves the message list by re-entering the screen it was opened over.
 */
package game1;

final class MenuSelectAction
implements Callback {
    private MenuScreen2 menu;

    MenuSelectAction(MenuScreen2 menuScreen2) {
        this.menu = menuScreen2;
    }

    @Override
    public final void execute() {
        this.menu.currentScreen.onEnter();
    }
}
