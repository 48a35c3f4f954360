/*
 * Handles a use request on the map screen's selected item slot. An empty slot shows a dialog and
 * sends nothing. Otherwise the item picked in the shared panel either opens the panel or, when the
 * panel is open and the item is not passive, is placed into the slot if its count allows. Every
 * non-empty case ends by sending the slot array through GameClient.
 */
package game2;

final class ItemUseAction implements Command {

    private MapScreen screen;

    ItemUseAction(final MapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        final MapScreen current = this.screen;
        if (current.itemSlots[MapScreen.getSelectedSlot(current)] == -1) {
            GameCanvas.sendDialog(Strings.emptySlotText());
        } else {
            CharScreen.updateItemSlots(this.screen.itemSlots);
            final ItemType item = CharScreen.getItemType(MapScreen.panel.selectedItem);
            new StringBuffer("[jm] curr Type= ").append(item.type).append(" isPassive= ").append(item.passive);

            // Passive types 12 to 15 always reopen the panel, so their -1 priceLevel is never
            // compared below.
            if (!MapScreen.isPanelOpen(this.screen) || item.passive) {
                MapScreen.setPanelOpen(this.screen, true);
            } else {
               
                if (item.maxCount > 0 || item.unique) {
            
                    // Placement needs usedCount below priceLevel; otherwise the limit dialog
                    // quotes priceLevel.
                    if (item.usedCount < item.priceLevel) {
                       
                        final MapScreen target = this.screen;
                        target.itemSlots[MapScreen.getSelectedSlot(target)] = item.type;
                        
                        new StringBuffer("[jm] item curr= ").append(this.screen.itemSlots[MapScreen.getSelectedSlot(this.screen)]);
                        MapScreen.setPanelOpen(this.screen, false);
                    } else {
                        GameCanvas.sendDialog(Strings.itemLimitPrefix() + item.priceLevel + Strings.itemLimitSuffix());
                    }
                } else {
                    GameCanvas.sendDialog(Strings.noItemText());
                }
            }
            GameClient.getInstance().sendItemSlots(this.screen.itemSlots);
        }
    }
}
