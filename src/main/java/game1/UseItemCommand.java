/*
 * On execute, takes the ItemDetailData at the menu's selectedIndex and sends its itemId, the value
 * 2 and that index, each cast to byte, through GameClient.
 */
package game1;

final class UseItemCommand implements Callback {
    private ConfigI menu;
    
    UseItemCommand(final ConfigI menu) {
        super();
        this.menu = menu;
    }
    
    @Override
    public final void execute() {
        final ConfigI menu = this.menu;
        final ItemDetailData item = (ItemDetailData) menu.items.elementAt(menu.selectedIndex);
        GameClient.getInstance().sendItemAction((byte)item.itemId, (byte)2, (byte)this.menu.selectedIndex);
    }
}
