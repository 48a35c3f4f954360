/*
 * Opens the shared input with the input title, SaveNameAction and ClearCanvasAction as callbacks
 * and mode 0, then makes it active.
 */
package game4;

final class InputPromptAction implements Callback {
   @Override
   public final void run() {
      GameCanvas.fromInput.openInput(Strings.inputTitle(), new SaveNameAction(), new ClearCanvasAction(), 0);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
