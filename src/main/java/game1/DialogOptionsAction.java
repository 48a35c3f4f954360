/*
 * Callback that pops up the shared canvas menu with exactly the two menu items given at
 * construction, first then second, and passes 0 as the menu's second argument.
 */
package game1;

import java.util.Vector;

final class DialogOptionsAction
implements Callback {
    private final MenuItem firstItem;
    private final MenuItem secondItem;

    DialogOptionsAction(MenuItem menuItem, MenuItem menuItem2) {
        this.firstItem = menuItem;
        this.secondItem = menuItem2;
    }

    @Override
    public final void execute() {
        Vector vector = new Vector();
        vector.addElement(this.firstItem);
        vector.addElement(this.secondItem);
        GameCanvas.menu.show((Vector)vector, (int)0);
    }
}
