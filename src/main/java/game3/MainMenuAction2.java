package game3;

import java.util.Vector;

/**
 * Builds a four-entry popup. The remove, clear and trade actions receive this action, which
 * carries the screen.
 */
final class MainMenuAction2
implements Action {
    final MenuScreen screen;

    MainMenuAction2(MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem(Strings.removeLabel(), new RemoveItemAction(this)));
        vector.addElement(new MenuItem(Strings.clearLabel(), new ClearListAction(this)));
        vector.addElement(new MenuItem(Strings.infoLabel(), new ShowInfoAction3()));
        vector.addElement(new MenuItem(Strings.tradeLabel(), new SendTradeAction(this)));
        GameCanvas.menuList.open(vector, 0);
    }
}
