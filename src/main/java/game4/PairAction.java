/*
 * Opens the shared option menu with the two stored MenuItems, first then second, building a fresh
 * Vector on each run.
 */
package game4;

import java.util.Vector;

final class PairAction implements Callback {

    private final MenuItem first,
                           second;

    PairAction(final MenuItem a, final MenuItem b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public final void run() {
        final Vector<MenuItem> options = new Vector<MenuItem>();
        options.addElement(first);
        options.addElement(second);
        GameCanvas.optionMenu.open(options, 0);
    }

}
