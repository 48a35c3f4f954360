/*
 * Callback that asks a yes/no question quoting the player's current money, with
 * ConfirmAcceptAction as the yes answer.
 */
package game1;

final class ConfirmExitAction implements Callback {

	@Override
	public final void execute() {
		GameCanvas.sendYesNo(Strings.confirmPrefix() + TerrainMidlet.myInfo.money + Strings.confirmSuffix(), new ConfirmAcceptAction());
	}
}
