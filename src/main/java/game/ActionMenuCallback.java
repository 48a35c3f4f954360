/*
 * Opens a popup menu for the ItemMenu's selected item with the two given entries. When the item's
 * description starts with Strings.specialPrefix(), an extra entry that runs SendCommandAction is
 * put in front of them.
 */
package game;

import java.util.Vector;

final class ActionMenuCallback implements Action {

    final ItemMenu screen;
    private final MenuItem2 first;
    private final MenuItem2 second;

    ActionMenuCallback(ItemMenu screen, MenuItem2 first, MenuItem2 second) {
        this.screen = screen;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector options = new Vector();
        if (screen.getSelectedItem().description.startsWith(Strings.specialPrefix())) {
            options.addElement(new MenuItem2(Strings.specialOptionLabel(),
                new SendCommandAction(this)));
        }

        options.addElement(first);
        options.addElement(second);
        // The menu opens with its first entry highlighted.
        GameCanvas.menu.startAt(options, 0);
    }
}
