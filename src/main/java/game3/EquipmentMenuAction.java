package game3;

import java.util.Vector;

/**
 * Menu key of EquipmentScreen: a popup with the check of the selected entry and the pending
 * command.
 */
final class EquipmentMenuAction implements Action {
    final EquipmentScreen owner;

    EquipmentMenuAction(EquipmentScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        Vector items = new Vector();
        items.addElement(new MenuItem(Strings.useLabel(), new CheckStartsWithAction(this)));
        items.addElement(this.owner.pageCmd);
        GameCanvas.menuList.open(items, 0);
    }
}
