package game3;

final class ResumeAction implements Action {
   private OwnerActionListener holder;

   ResumeAction(OwnerActionListener holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
      // Marks the screen closing and clears the canvas before the menu action runs.
      this.holder.screen.closing = true;
      GameCanvas.clean();
      this.holder.screen.menu.action.perform();
   }
}
