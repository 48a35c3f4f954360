/*
 * Callback that uses the item in the selected row of the menu it holds.
 */
package game4;

final class ItemUseCommand implements Callback
{
    private Menu menu;

    ItemUseCommand(Menu menu)
    {
        super();
        this.menu = menu;
    }

    @Override
    public final void run()
    {
        // Passes the row's timeValue, the constant 2 and the selected index, each cast to byte.
        PageData m = (PageData) menu.items.elementAt(menu.selected);
        Game.getInstance().useItem((byte) m.timeValue, (byte)2, (byte)menu.selected);
    }
}
