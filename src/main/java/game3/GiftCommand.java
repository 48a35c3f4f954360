package game3;

final class GiftCommand implements Action {
   @Override
   public final void perform() {
      if (TerrainMidlet.myInfo.gold >= (long)CharacterSelectScreen.counts[CharacterSelectScreen.selectedIndex]) {
         // Gold is checked against the selected price. The index is sent relative to maxSlots,
         // narrowed to a byte.
         NetworkClient.getInstance().buyItem((byte)(CharacterSelectScreen.selectedIndex - CharacterSelectScreen.maxSlots), (byte)0);
         GameCanvas.sendDialog(Strings.characterBought());
      } else {
         GameCanvas.sendDialog(Strings.notEnoughGold());
      }

   }
}
