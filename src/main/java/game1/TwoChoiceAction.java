/*
 * Callback that opens the popup menu with exactly the two stored items, first then second,
 * building the list again on each call.
 */
package game1;

import java.util.Vector;

final class TwoChoiceAction implements Callback {
    private final MenuItem first;
    private final MenuItem second;


    TwoChoiceAction(MenuItem first, MenuItem second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public final void execute() {
        Vector items;
        (items = new Vector()).addElement(this.first);
        items.addElement(this.second);
        GameCanvas.popupMenu.show(items, 2);
    }
}
