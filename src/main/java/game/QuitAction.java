/*
 * Asks for quit confirmation, passing SetFlagAction as its callback.
 */
package game;

final class QuitAction implements Action {
   QuitAction() {
   }

   @Override
   public final void run() {
      GameCanvas.showConfirm(Strings.quitConfirm(), new SetFlagAction());
   }
}
