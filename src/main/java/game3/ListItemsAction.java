/*
 * Opens a menu with one numbered entry per formula of the owning screen. Labels count from 1, and
 * each entry's action carries its zero-based index.
 */
package game3;

import java.util.Vector;

final class ListItemsAction implements Action {
    final CraftingScreen owner;

    ListItemsAction(CraftingScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void perform() {
        Vector items = new Vector();
        for (int i = 0; i < owner.formulas.size(); i++) {
            items.addElement(new MenuItem(Strings.itemLabel() + " " + (i + 1), new SetValueAction(this, i)));
        }
        GameCanvas.menuList.open(items, 0);
    }
}
