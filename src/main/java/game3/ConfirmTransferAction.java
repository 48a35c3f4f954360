/*
 * Asks a yes/no question that puts the player's gold between the prompt and the suffix, with a
 * GiftCommand for yes.
 */
package game3;

final class ConfirmTransferAction implements Action {
   @Override
   public final void perform() {
    GameCanvas.sendYesNo(Strings.giftPrompt() + TerrainMidlet.myInfo.gold + Strings.giftSuffix(), new GiftCommand());
   }
}
