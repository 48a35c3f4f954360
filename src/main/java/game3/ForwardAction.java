package game3;

final class ForwardAction implements Action {
   private ItemMenuAction target;

   ForwardAction(ItemMenuAction target) {
      this.target = target;
   }

   @Override
   public final void perform() {
    // Refreshes the equipment screen held by the captured ItemMenuAction.
    this.target.screen.refresh();
   }
}
