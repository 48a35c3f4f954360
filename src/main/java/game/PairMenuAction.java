/*
 * Opens the popup menu with the two stored items in their given order, using 0 as the second
 * argument.
 */
package game;

import java.util.Vector;

final class PairMenuAction implements Action {
    private final MenuItem2 first;
    private final MenuItem2 second;

    PairMenuAction(MenuItem2 menuItem2, MenuItem2 menuItem22) {
        this.first = menuItem2;
        this.second = menuItem22;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        vector.addElement(this.first);
        vector.addElement(this.second);
        GameCanvas.menuPopup.show(vector, 0);
    }
}
