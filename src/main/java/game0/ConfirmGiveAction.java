/*
 * Asks a yes/no question that quotes the player's current money, passing PurchaseAction3 as the
 * action to run.
 */
package game0;

final class ConfirmGiveAction implements Action {

	@Override
	public final void perform()
	{
		GameCanvas.sendYesNo( Strings.confirmGivePrefix()
				+ TerrainMidlet.myInfo.money
				+ Strings.confirmGiveSuffix(), new PurchaseAction3() );
	}
}
