/*
 * Opens the shared popup menu at index 0 with four option items, each backed by its own action.
 */
package game;

import java.util.Vector;

final class ShowMenuAction implements Action {
    /**
     * Only FirstOptionAction receives this instance, and with it the owning player menu.
     */
    final PlayerMenuAction owner;

    ShowMenuAction(PlayerMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(new MenuItem2(Strings.firstOptionText(), new FirstOptionAction(this)));
        items.addElement(new MenuItem2(Strings.secondOptionText(), new SecondOptionAction()));
        items.addElement(new MenuItem2(Strings.thirdOptionText(), new ThirdOptionAction()));
        items.addElement(new MenuItem2(Strings.fourthOptionText(), new FourthOptionAction()));
        GameCanvas.popupMenu.show(items, 0);
    }
}
