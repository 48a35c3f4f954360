/*
 * Builds a fresh list of the two items given at construction, first then second, and opens
 * GameCanvas.commandMenu with it and 2.
 */
package game4;

import java.util.Vector;

final class ShowOptionsAction implements Callback {
    private final MenuItem first;
    private final MenuItem second;

    ShowOptionsAction(MenuItem first, MenuItem second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector options = new Vector();
        options.addElement(this.first);
        options.addElement(this.second);
        GameCanvas.commandMenu.show(options, 2);
    }
}
