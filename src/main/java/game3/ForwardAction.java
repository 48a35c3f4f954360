package game3;

final class ForwardAction implements Action {
   private ItemMenuAction target;

   ForwardAction(ItemMenuAction target) {
      this.target = target;
   }

   @Override
   public final void perform() {
    // Goes back on the owner of the captured ItemMenuAction.
    this.target.owner.goBack();
   }
}
