/*
 * Command that builds a four-entry popup menu (remove item, clear list, show info, select player)
 * and shows it through GameCanvas.popupMenu with argument 0. RemoveItemAction, ClearListAction and
 * SelectPlayerAction each receive this command, which holds the ScrollMenuScreen it was created
 * with.
 */
package game2;

import java.util.Vector;

final class MainMenuAction2 implements Command {

    final ScrollMenuScreen screen;

    MainMenuAction2(ScrollMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Vector menuItems;
        menuItems = new Vector();
        menuItems.addElement(new MenuItem(Strings.removeItemLabel(), new RemoveItemAction(this)));
        menuItems.addElement(new MenuItem(Strings.clearListLabel(), new ClearListAction(this)));
        menuItems.addElement(new MenuItem(Strings.showInfoLabel(), new ShowInfoAction()));
        menuItems.addElement(new MenuItem(Strings.selectPlayerLabel(), new SelectPlayerAction(this)));
        GameCanvas.popupMenu.show(menuItems, 0);
    }
}
