/*
 * Builds the popup list for the item selected in ItemMenu and opens it with the first entry
 * highlighted. An extra option is added first only when the item's label starts with
 * Strings.labelPrefix(). The two commands given at construction always follow, in that order.
 */
package game3;

import java.util.Vector;

final class MenuOpenAction implements Action {
    final ItemMenu owner;
    private final MenuItem firstCmd;
    private final MenuItem secondCmd;

    MenuOpenAction(ItemMenu owner, MenuItem firstCmd, MenuItem secondCmd) {
        this.owner = owner;
        this.firstCmd = firstCmd;
        this.secondCmd = secondCmd;
    }

    @Override
    public final void perform() {
        Vector<MenuItem> menuList = new Vector<MenuItem>();

        // The result is dereferenced for its label, so an item must be selected when this runs.
        GearItem selected = this.owner.getSelectedItem();

        if (selected.label.startsWith(Strings.labelPrefix()))
            menuList.addElement(new MenuItem(Strings.extraOptionLabel(), new SelectAction(this)));
        menuList.addElement(this.firstCmd);
        menuList.addElement(this.secondCmd);
        GameCanvas.menuList.open(menuList, 0);
    }
}
