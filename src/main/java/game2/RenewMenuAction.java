/*
 * Command that builds and shows a popup menu for an EquipmentMenu. When the list has items, it
 * adds the MenuDialogCallback entry only if the selected item's status is 0, and then adds logout.
 * The check-pending entry is always added last.
 */
package game2;

import java.util.Vector;

final class RenewMenuAction implements Command {

    final EquipmentMenu screen;

    RenewMenuAction(EquipmentMenu screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Vector menuItems;
        menuItems = new Vector();
        if (screen.items.size() != 0) {
            // getSelected is reached only when the list is non-empty.
            if (screen.getSelected().status == 0) {
                menuItems.addElement(new MenuItem("Gia h\u1ea1n", new MenuDialogCallback(this)));
            }
            menuItems.addElement(new MenuItem(Strings.logoutLabel(), new LogoutAction2(this)));
        }
        menuItems.addElement(new MenuItem(Strings.checkPendingLabel(), new CheckPendingAction(this)));
        GameCanvas.popupMenu.show(menuItems, 0);
    }
}
