/*
 * Opens the shared popup with exactly the two items given at construction, in that order, passing
 * 2 as the second argument of show; SelectionScreen uses it to offer both purchase options.
 */
package game;

import java.util.Vector;

final class ShowPairMenuAction implements Action {
    private final MenuItem2 first;
    private final MenuItem2 second;

    ShowPairMenuAction(MenuItem2 first, MenuItem2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(this.first);
        items.addElement(this.second);
        GameCanvas.popupMenu.show(items, 2);
    }
}
