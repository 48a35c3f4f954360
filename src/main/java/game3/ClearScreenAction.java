/*
 * Stateless action that clears the game canvas through GameCanvas.clean().
 */
package game3;

final class ClearScreenAction implements Action {
   @Override
   public final void perform() {
    GameCanvas.clean();
   }
}
