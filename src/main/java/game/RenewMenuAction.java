package game;

import java.util.Vector;

final class RenewMenuAction implements Action {
    final EquipScreen2 owner;

    RenewMenuAction(final EquipScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The renew entry and the items entry need a non-empty equipList. The renew entry also needs
        // the selected item's expireDays to be 0. Back is always shown.
        Vector menuItems = new Vector();
        if (this.owner.equipList.size() != 0) {
            if (owner.selectedItem().expireDays == 0) {
                menuItems.addElement(new MenuItem2("Gia hạn", new ReturnToMenuAction(this)));
            }
            menuItems.addElement(new MenuItem2(Strings.items(), new ItemsAction(this)));
        }
        menuItems.addElement(new MenuItem2(Strings.back(), new NoPlayersCheckAction(this)));
        GameCanvas.menu.showMenu(menuItems, 0);
    }
}
