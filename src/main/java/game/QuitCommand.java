/*
 * A spectator leaves at once with sendLeave(1) and loses spectator status. A player whose local
 * entity is in state 5 gets a yes/no prompt bound to ResetCommand, and any other player gets one
 * bound to ResetDataAction.
 */
package game;

final class QuitCommand implements Action {
   QuitCommand() {
   }

   @Override
   public final void run() {
      if (GameScreen.spectator) {
         GameController.getInstance().sendLeave((byte)1);
         GameScreen.spectator = false;
      } else if (EntitySlots.entities[GameScreen.localPlayerIndex].state == 5) {
         GameCanvas.sendYesNo(Strings.leaveConfirmText(), new ResetCommand());
      } else {
         GameCanvas.sendYesNo(Strings.leaveText(), new ResetDataAction());
      }

   }
}
