/*
 * Callback that passes its MenuState to MenuState.process when run.
 */
package game4;

final class ProcessAction implements Callback {
   private MenuState owner;

   ProcessAction(MenuState owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      MenuState.process(this.owner);
   }
}
