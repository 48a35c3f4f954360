/*
 * Compares the slot ids with the equipped ids before closing. If any differ, it asks for
 * confirmation with a DialogSendAction and an UpdateTaskAction, both built on this action.
 * Otherwise it closes the LargeImage state at once.
 */
package game3;

final class VerifyAction implements Action {
   final LargeImage state;

   VerifyAction(LargeImage state) {
      this.state = state;
   }

   @Override
   public final void perform() {
      boolean same = true;

      // Compares over equippedIds' length, so slotIds must be at least as long.
      for(int i = 0; i < this.state.equippedIds.length; ++i) {
         if (this.state.slotIds[i] != this.state.equippedIds[i]) {
            same = false;
            break;
         }
      }

      if (!same) {
        GameCanvas.sendChoice(Strings.confirmSave(), new DialogSendAction(this), new UpdateTaskAction(this));
      } else {
         this.state.onClose();
      }

   }
}
