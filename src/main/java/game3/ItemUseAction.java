package game3;

final class ItemUseAction implements Action {
   private TerrainMapScreen player;

   ItemUseAction(TerrainMapScreen player) {
      this.player = player;
   }

   @Override
   public void perform() {
      // A slot type of -1 marks an empty slot.
      if (this.player.slotTypes[TerrainMapScreen.getCursor(this.player)] == -1) {
         GameCanvas.sendDialog(Strings.emptySlotMessage());
      } else {
        ServerSettings.saveSlots(this.player.slotTypes);
        ItemIcon i = ServerSettings.getItem(TerrainMapScreen.selectionPanel.selected);
        new StringBuffer("[jm] curr Type= ").append(i.type).append(" isPassive= ").append(i.passive);
         // When locked and the item is not passive, it is placed only if it has stock or is usable
         // and its level is below the cap. Otherwise the slot gets locked.
         if (TerrainMapScreen.isLocked(this.player) && !i.passive) {
            if (i.count <= 0 && !i.usable) {
               GameCanvas.sendDialog(Strings.noItemMessage());
            } else if (i.level < i.cap) {
               this.player.slotTypes[TerrainMapScreen.getCursor(this.player)] = i.type;
               new StringBuffer("[jm] item curr= ").append(this.player.slotTypes[TerrainMapScreen.getCursor(this.player)]);
               TerrainMapScreen.setLocked(this.player, false);
            } else {
              GameCanvas.sendDialog(
                      Strings.limitPrefix() + (int)i.cap + Strings.limitSuffix());
            }
         } else {
            TerrainMapScreen.setLocked(this.player, true);
         }

         // Slots go to the server on every non-empty path, including refusals.
         NetworkClient.getInstance().sendItemSlots(this.player.slotTypes);
      }
   }
}
