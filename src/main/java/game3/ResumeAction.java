package game3;

final class ResumeAction implements Action {
   private OwnerActionListener holder;

   ResumeAction(OwnerActionListener holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
      // Marks the screen closing and clears the canvas before the right key's action runs.
      this.holder.owner.closing = true;
      GameCanvas.clean();
      this.holder.owner.rightCommand.action.perform();
   }
}
