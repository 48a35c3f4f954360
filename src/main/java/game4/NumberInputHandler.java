/*
 * Reads a short from the input field into Gunner's label interval, then clears the canvas and
 * saves settings.
 */
package game4;

final class NumberInputHandler implements Callback {
  @Override
  public final void run() {
   short interval = 100;

   try {
      interval = Short.parseShort(GameCanvas.fromInput.input.getText());
   } catch (Exception e) {
      // invalid input keeps the default
   }

   Gunner.labelInterval = interval;
   GameCanvas.clean();
    Gunner.saveSettings();
  }
}
