/*
 * Shows a confirmation dialog whose two callbacks, ResetStatsAction and ResetAction, both receive
 * the owning BetState.
 */
package game4;

final class OpenDialogAction implements Callback {
   private BetState owner;

   OpenDialogAction(BetState owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      BetState state = this.owner;
      GameCanvas.sendConfirmDialog(Strings.confirmPrompt(), new ResetStatsAction(state), new ResetAction(state));
   }
}
