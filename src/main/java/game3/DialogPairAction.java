/*
 * An Action that, on each perform, builds a new two-element Vector holding the first and then the
 * second menu item, and opens GameCanvas.menuList with it.
 */
package game3;

import java.util.Vector;

final class DialogPairAction implements Action {

    private final MenuItem first;
    private final MenuItem second;

    DialogPairAction(final MenuItem first, final MenuItem second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void perform() {
        final Vector vector;
        (vector = new Vector()).addElement(this.first);
        vector.addElement(this.second);
        GameCanvas.menuList.open(vector, 0);
    }
}
