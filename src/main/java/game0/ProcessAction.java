/*
 * Passes the held MenuState to the static MenuState.process when performed.
 */
package game0;

final class ProcessAction implements Action {

   private MenuState owner;

   ProcessAction(MenuState owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      MenuState.process(owner);
   }
}
