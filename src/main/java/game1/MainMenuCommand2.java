/*
 * Callback that opens the popup menu with four entries, remove, clear, info and select offer, each
 * labelled from Strings; the remove, clear and select-offer actions receive this command, which
 * holds the MenuScreen2.
 */
package game1;

import java.util.Vector;

final class MainMenuCommand2 implements Callback {
    final MenuScreen2 screen;
    
    MainMenuCommand2(final MenuScreen2 screen) {
        super();
        this.screen = screen;
    }
    
    @Override
    public final void execute() {
        final Vector v = new Vector();
        v.addElement(new MenuItem(Strings.removeLabel(), new RemoveSelectedTask(this)));
        v.addElement(new MenuItem(Strings.clearLabel(), new ClearListAction(this)));
        v.addElement(new MenuItem(Strings.infoLabel(), new ShowInfoAction()));
        v.addElement(new MenuItem(Strings.selectOfferLabel(), new SelectOfferAction(this)));
        GameCanvas.popupMenu.open(v, 0);
    }
}
