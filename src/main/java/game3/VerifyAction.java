package game3;

final class VerifyAction implements Action {
   final EquipScreen state;

   VerifyAction(EquipScreen state) {
      this.state = state;
   }

   @Override
   public final void perform() {
      boolean same = true;

      // Compares over originalSlots' length, so currentSlots must be at least as long.
      for(int i = 0; i < this.state.originalSlots.length; ++i) {
         if (this.state.currentSlots[i] != this.state.originalSlots[i]) {
            same = false;
            break;
         }
      }

      // Any difference asks for confirmation first. Identical slots are saved directly.
      if (!same) {
        GameCanvas.sendYesNo(Strings.confirmRevert(), new DialogSendAction(this), new UpdateTaskAction(this));
      } else {
         this.state.save();
      }

   }
}
