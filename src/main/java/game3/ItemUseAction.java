/*
 * Places or toggles the item in the terrain map's cursor slot, then sends every slot type to the
 * server. A slot holding -1 only shows a message, and nothing is sent. Otherwise the slots are
 * saved for the item shop and the selected item is checked. If the map is locked and the item is
 * not passive, the item is placed and the map unlocked, provided the player has the item (or it is
 * usable) and its level is below its cap; failing either test shows a message instead. In every
 * other case the map becomes locked.
 */
package game3;

final class ItemUseAction implements Action {
   private TerrainMapScreen player;

   ItemUseAction(TerrainMapScreen player) {
      this.player = player;
   }

   @Override
   public void perform() {
      if (this.player.slotTypes[TerrainMapScreen.getCursor(this.player)] == -1) {
         GameCanvas.sendDialog(Strings.emptySlotMessage());
      } else {
        ItemShopScreen.saveSlots(this.player.slotTypes);
        ItemIcon item = ItemShopScreen.getItem(TerrainMapScreen.selectionPanel.selected);
        new StringBuffer("[jm] curr Type= ").append(item.type).append(" isPassive= ").append(item.passive);
         if (TerrainMapScreen.isLocked(this.player) && !item.passive) {
            if (item.count <= 0 && !item.usable) {
               GameCanvas.sendDialog(Strings.noItemMessage());
            } else if (item.level < item.cap) {
               this.player.slotTypes[TerrainMapScreen.getCursor(this.player)] = item.type;
               new StringBuffer("[jm] item curr= ").append(this.player.slotTypes[TerrainMapScreen.getCursor(this.player)]);
               TerrainMapScreen.setLocked(this.player, false);
            } else {
              GameCanvas.sendDialog(
                      Strings.limitPrefix() + (int)item.cap + Strings.limitSuffix());
            }
         } else {
            TerrainMapScreen.setLocked(this.player, true);
         }

         NetworkClient.getInstance().sendItemSlots(this.player.slotTypes);
      }
   }
}
