/*
 * Asks a yes/no question made from the buy prompt, the player's price and the currency unit,
 * handled by BuyAction.
 */
package game4;

final class ConfirmYesNoAction implements Callback {
   @Override
   public final void run() {
      GameCanvas.sendYesNo(Strings.buyConfirmPrompt() + TerrainMidlet.myInfo.price + Strings.currencyUnit(), new BuyAction());
   }
}
