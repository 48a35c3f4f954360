package game0;

import java.util.Vector;

/**
 * Opens the shared popup menu listing exactly the two stored MenuItems, first then second, and
 * passes 0 as the second argument to open.
 */
final class MenuPairAction implements Action {
    private final MenuItem first;
    private final MenuItem second;

    MenuPairAction(final MenuItem first, final MenuItem second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void perform() {
        final Vector items = new Vector();
        items.addElement(this.first);
        items.addElement(this.second);
        GameCanvas.popupMenu.open(items, 0);
    }
}
