/*
 * Callback that opens the shared input dialog for the maximum frame count, prefilled with
 * Gunner.maxSegments, with InputShortAction run on OK.
 */
package game4;

final class InputFrameAction implements Callback
{

  public final void run()
  {
    GameCanvas.fromInput.setup("Số frame max(-1 để vẽ full map)", new InputShortAction(), new CancelInputAction(), 1);
    GameCanvas.fromInput.scrollBar.setText(String.valueOf(Gunner.maxSegments));
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }

  InputFrameAction()
  {
  }
}
