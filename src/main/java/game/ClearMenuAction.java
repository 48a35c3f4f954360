/*
 * When run, builds and shows a four-entry menu, with the first entry selected. Three of the
 * handlers receive this action, and through it the owner field.
 */
package game;

import java.util.Vector;

final class ClearMenuAction implements Action {
    final MenuScreen owner;

    ClearMenuAction(final MenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector menuItems = new Vector();
        menuItems.addElement(new MenuItem2(Strings.remove(), new RemoveItemTask(this)));
        menuItems.addElement(new MenuItem2(Strings.options(), new OptionsAction(this)));
        menuItems.addElement(new MenuItem2(Strings.message(), new MessageAction()));
        menuItems.addElement(new MenuItem2(Strings.select(), new SelectItemCommand(this)));
        GameCanvas.menu.showMenu(menuItems, 0);
    }
}
