/*
 * Callback that builds remove, clear, info and trade entries from Strings labels and shows them
 * through GameCanvas.menu.
 */
package game4;

import java.util.Vector;

final class MainMenuCommand implements Callback
{
    final ListScreen screen;

    MainMenuCommand(ListScreen listscreen)
    {
        super();
        screen = listscreen;
    }

    @Override
    public final void run()
    {
        Vector vector = new Vector();
        // The remove, clear and trade actions receive this command, whose screen field holds the
        // ListScreen; the info action takes nothing.
        vector.addElement(new MenuItem(Strings.removeLabel(), new RemoveItemAction(this)));
        vector.addElement(new MenuItem(Strings.clearLabel(), new ClearListAction(this)));
        vector.addElement(new MenuItem(Strings.infoLabel(), new ShowInfoAction()));
        vector.addElement(new MenuItem(Strings.tradeLabel(), new SendTradeAction(this)));

        GameCanvas.menu.show(vector, 0);
    }
}
