package game3;

import java.util.Vector;

/**
 * Builds a four-entry popup. The remove, clear and trade actions receive this action, which
 * carries the screen.
 */
final class MailboxMenuAction
implements Action {
    final MenuScreen screen;

    MailboxMenuAction(MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem(Strings.removeLabel(), new RemoveItemAction(this)));
        vector.addElement(new MenuItem(Strings.clearLabel(), new ClearListAction(this)));
        vector.addElement(new MenuItem(Strings.infoLabel(), new ShowVersionAction()));
        vector.addElement(new MenuItem(Strings.tradeLabel(), new SendTradeAction(this)));
        GameCanvas.menuList.open(vector, 0);
    }
}
