/*
 * Requests mission type 1 for the mission screen's selected entry, then shows the done dialog.
 */
package game3;

final class ConfirmSendAction implements Action {
   private MissionScreen holder;

   ConfirmSendAction(MissionScreen holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
    // The id is cast to a byte, so ids above 127 arrive negative.
    NetworkClient.getInstance().requestMissions((byte)1, (byte)this.holder.getSelected().id);
    GameCanvas.sendDialog(Strings.doneMessage());
   }
}
