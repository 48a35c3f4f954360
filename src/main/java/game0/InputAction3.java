/*
 * Opens the shared input with the prompt text, SubmitInputAction2 and ClearAction, then makes it
 * the active input system.
 */
package game0;

final class InputAction3 implements Action {

   @Override
   public final void perform() {
      GameCanvas.fromInput.show(Text.inputPromptText(), new SubmitInputAction2(), new ClearAction(), 0);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
