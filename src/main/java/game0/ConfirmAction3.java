/*
 * Shows a yes/no prompt built around myInfo.targetName and passes a new BuyUnitTask to sendYesNo.
 */
package game0;

final class ConfirmAction3 implements Action {

   @Override
   public final void perform() {
      GameCanvas.sendYesNo(Text.buyPromptText() + TerrainMidlet.myInfo.targetName + Text.suffixText(), new BuyUnitTask());
   }
}
