/*
 * A spectator leaves at once and stops spectating; otherwise a yes/no prompt opens, asking to
 * reset when the unit indexed by BattleScreen.moveSpeed has state 5, else to exit.
 */
package game4;

final class ExitOrConfirmAction implements Callback {
   @Override
   public final void run() {
      if (BattleScreen.spectating) {
         Game.getInstance().sendLeave((byte)1);
         BattleScreen.spectating = false;
      } else if (UnitRegistry.units[BattleScreen.moveSpeed].state == 5) {
         GameCanvas.sendYesNo(Strings.resetConfirm(), new ResetCleanAction());
      } else {
         GameCanvas.sendYesNo(Strings.exitConfirm(), new CleanAndCloseAction());
      }

   }
}
