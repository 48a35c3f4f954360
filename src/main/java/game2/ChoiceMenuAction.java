/*
 * Command that opens the canvas menu list with exactly the two given items, in constructor order,
 * passing 2 as the second argument.
 */
package game2;

import java.util.Vector;

final class ChoiceMenuAction implements Command {
    private final MenuItem first;
    private final MenuItem second;

    ChoiceMenuAction(MenuItem first, MenuItem second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(this.first);
        items.addElement(this.second);
        GameCanvas.menuList.showMenu(items, 2);
    }
}
