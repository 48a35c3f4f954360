/*
 * Builds a context menu from a MenuState's fields and opens it at index 0; mode 2 gets list-mode
 * items, any other mode gets the two default items.
 */
package game3;

import java.util.Vector;

final class MenuItemsLoader implements Action {
    private MenuState state;

    MenuItemsLoader(MenuState state) {
        this.state = state;
    }

    @Override
    public final void perform() {
        Vector vector = new Vector<>();
        MenuState menu = this.state;
        if (menu.mode == 2) {
            int i = menu.selectedIndex;
            // An index of -1 or past the end skips the entry items, leaving only the list-mode
            // item.
            if (i >= 0 && i < menu.items.size()) {
                if (menu.ownerScreen == TerrainMapScreen.current) vector.addElement(menu.ownerOnlyItem);
                vector.addElement(this.state.selectedEntryItem);
            }
            vector.addElement(this.state.listModeItem);
        } else {
            vector.addElement(menu.defaultItem);
            vector.addElement(this.state.defaultExtraItem);
        }
        GameCanvas.menuList.open(vector, 0);
    }
}
