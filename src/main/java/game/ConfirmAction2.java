/*
 * Asks a yes/no question quoting the player's amount with the gold unit; a yes runs AcceptAction.
 */
package game;

final class ConfirmAction2 implements Action {
    @Override
    public final void run() {
        GameCanvas.sendYesNo(Texts.confirmCostPrefix() + TerrainMidlet.myInfo.amount + Texts.goldUnit(), (Action)new AcceptAction());
    }
}
