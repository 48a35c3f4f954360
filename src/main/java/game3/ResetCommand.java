/*
 * Resets the MenuState passed in at construction through the static MenuState.reset.
 */
package game3;

final class ResetCommand implements Action {
   private MenuState owner;

   ResetCommand(MenuState owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      MenuState.reset(this.owner);
   }
}
