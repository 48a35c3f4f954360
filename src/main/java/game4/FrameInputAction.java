/*
 * Opens the numeric input form prefilled with Gunner.labelInterval, submits through
 * NumberInputHandler, and makes the form the active input system.
 */
package game4;

final class FrameInputAction implements Callback {
   @Override
   public final void run() {
      GameCanvas.fromInput.open("S\u1ed1 frame 2(s\u1ed1 frame \u0111\u1ec3 v\u1ebd s\u1ed1)", new NumberInputHandler(), new ClearScreenAction3(), 1);
      GameCanvas.fromInput.textField.setText(String.valueOf(Gunner.labelInterval));
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
