/*
 * Callback that sets ready to true on the screen reached through its StartGameAction owner's
 * parent.
 */
package game1;

final class FlagAction implements Callback {
   private StartGameAction owner;

   FlagAction(StartGameAction startGameAction) {
      this.owner = startGameAction;
   }

   @Override
   public final void execute() {
      this.owner.parent.screen.ready = true;
   }
}
