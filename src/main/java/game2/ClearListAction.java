/*
 * Empties the entries Vector of the menu's screen when run, removing every element.
 */
package game2;

final class ClearListAction implements Command {

    private ItemMenu menu;

    ClearListAction(final ItemMenu menu) {
        this.menu = menu;
    }

    @Override

    public final void run() {
       menu.screen.entries.removeAllElements();
    }
}
