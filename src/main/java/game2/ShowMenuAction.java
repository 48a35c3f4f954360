/*
 * Command that fills the shared scroll menu, left-aligned, with shop and player-info entries. It
 * adds the gift and help entries only when the selected item's id equals the local user's id.
 */
package game2;

import java.util.Vector;

final class ShowMenuAction implements Command
{

    ShowMenuAction(ItemListScreen itemListScreen)
    {
        screen = itemListScreen;
    }

    @Override
    public final void run()
    {
        Vector vector = new Vector();
        vector.addElement(new MenuItem(Strings.labelShop(), new ShopAction()));
        vector.addElement(new MenuItem(Strings.labelPlayerInfo(), new PlayerInfoAction(this)));
        if(screen.selectedItem.id == TerrainMidlet.myInfo.userId)
        {
            vector.addElement(new MenuItem(Strings.labelGift(), new OpenInputCommand()));
            vector.addElement(new MenuItem(Strings.labelHelp(), new OpenInputAction()));
        }
        GameCanvas.scrollMenu.setItems(vector, 0);
    }

    final ItemListScreen screen;
}
