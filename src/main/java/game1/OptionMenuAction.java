/*
 * Opens the global menu for ItemMenu's selected item with the two given items, preceded by an
 * extra request option when that item's detail starts with the special prefix.
 */
package game1;

import java.util.Vector;

final class OptionMenuAction implements Callback {
    final ItemMenu menu;
    private final MenuItem firstItem;
    private final MenuItem secondItem;

    OptionMenuAction(ItemMenu menu, MenuItem firstItem, MenuItem secondItem) {
        this.menu = menu;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }

    @Override
    public final void execute() {
        Vector options = new Vector();
        if (menu.getSelectedItem().detail.startsWith(Strings.specialPrefix())) {
            options.addElement(new MenuItem(Strings.specialOptionLabel(), new RequestAction(this)));
        }

        options.addElement(this.firstItem);
        options.addElement(this.secondItem);
        GameCanvas.menu.open(options, 0);
    }
}
