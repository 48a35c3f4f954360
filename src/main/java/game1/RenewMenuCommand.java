/*
 * Opens a popup whose entries depend on the owner's list: an empty list gives only the
 * check-friends entry; otherwise the zone entry is added, preceded by the Gia hạn entry when the
 * selected item's status is 0.
 */
package game1;

import java.util.Vector;

final class RenewMenuCommand implements Callback {
    final EquipMenu owner;
    
    RenewMenuCommand(final EquipMenu owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        final Vector v = new Vector();
        if (this.owner.list.size() != 0) {
            if (this.owner.selectedItem().status == 0) {
                v.addElement(new MenuItem("Gia hạn", new ExitDialogAction(this)));
            }
            v.addElement(new MenuItem(Strings.zoneLabel(), new ZoneAction(this)));
        }
        v.addElement(new MenuItem(Strings.checkFriendsLabel(), new CheckFriendsAction(this)));
        GameCanvas.popupMenu.open(v, 0);
    }
}
