package game2;

import java.util.Vector;

/**
 * Opens the shared panel listing exactly the two menu items given, first then second, with 2
 * passed as the count.
 */
final class ShowPairDialogAction implements Command {
    private final MenuItem first;
    private final MenuItem second;

    ShowPairDialogAction(MenuItem _first, MenuItem _second) {
        first = _first;
        second = _second;
    }
    @Override
	public final void run() {
        final Vector<MenuItem> vector = new Vector<MenuItem>();
        vector.addElement(first);
        vector.addElement(second);
        GameCanvas.openPanel.showItems(vector, 2);
    }
}
