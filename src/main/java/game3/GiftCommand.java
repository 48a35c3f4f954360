package game3;

final class GiftCommand implements Action {
   @Override
   public final void perform() {
      if (TerrainMidlet.myInfo.gold >= (long)CharacterSelectScreen.prices[CharacterSelectScreen.selectedIndex]) {
         // Gold is checked against the selected price. The index is sent relative to maxSlots,
         // narrowed to a byte.
         NetworkClient.getInstance().sendSelect((byte)(CharacterSelectScreen.selectedIndex - CharacterSelectScreen.maxSlots), (byte)0);
         GameCanvas.showNotice(Strings.characterBought());
      } else {
         GameCanvas.sendDialog(Strings.notEnoughGold());
      }

   }
}
