/*
 * Shows the reset message, then sends a reset request. The request carries the entryId of the
 * selected entry of the stored action's owner, narrowed to short, so ids above 32767 wrap.
 */
package game2;

final class ResetWithConfirmAction implements Command {
   private ConfirmQuitAction action;

   ResetWithConfirmAction(ConfirmQuitAction action) {
      this.action = action;
   }

   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.resetMessage());
      GameClient.getInstance().sendReset((byte)0, null, (short)this.action.owner.getSelectedEntry().entryId, (byte)0);
   }
}
