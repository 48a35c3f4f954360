/*
 * Asks a yes/no question built from the confirm prefix, myInfo.endTime and the amount suffix; yes
 * runs BuyItemAction.
 */
package game1;

final class ConfirmAction3 implements Callback {

	@Override
	public final void execute() {
		GameCanvas.sendYesNo(Strings.confirmPromptPrefix() + TerrainMidlet.myInfo.endTime + Strings.amountSuffix(), new BuyItemAction());
	}
}
