/*
 * Callback that copies bigPrizeId into result on the screen held by its ShowChoiceMenuAction
 * owner.
 */
package game1;

final class ResetStateAction implements Callback {
   private ShowChoiceMenuAction owner;

   ResetStateAction(ShowChoiceMenuAction overwriteScreen) {
      this.owner = overwriteScreen;
   }

   @Override
   public final void execute() {
      this.owner.screen.result = this.owner.screen.bigPrizeId;
   }
}
