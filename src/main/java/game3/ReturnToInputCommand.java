/*
 * Makes the shared input form the active input system again when performed.
 */
package game3;

final class ReturnToInputCommand implements Action {
   @Override
   public final void perform() {
      GameCanvas.inputSystem = GameCanvas.inputForm;
   }
}
