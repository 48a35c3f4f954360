package game3;

final class GiftCommand implements Action {
   @Override
   public final void perform() {
      if (TerrainMidlet.myInfo.money >= (long)CharacterSelectScreen.counts[CharacterSelectScreen.selectedIndex]) {
         // Xu is checked against the selected character's xu price (currency 0). The index is sent relative to maxSlots,
         // narrowed to a byte.
         NetworkClient.getInstance().buyItem((byte)(CharacterSelectScreen.selectedIndex - CharacterSelectScreen.maxSlots), (byte)0);
         GameCanvas.sendDialog(Strings.characterBought());
      } else {
         GameCanvas.sendDialog(Strings.notEnoughGold());
      }

   }
}
