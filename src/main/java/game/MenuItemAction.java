/*
 * Back command of MenuScreen: shows the screen that showFrom stored in nextScreen.
 */
package game;

final class MenuItemAction implements Action {
    private MenuScreen screen;

    MenuItemAction(MenuScreen menuScreen) {
        this.screen = menuScreen;
    }

    @Override
    public final void run() {
        this.screen.nextScreen.show();
    }
}
