/*
 * Callback that sends the shared input dialog's text through GameClient, then shows a request-sent
 * dialog.
 */
package game4;

final class SubmitInputAction implements Callback
{

  public final void run()
  {
    GameClient.getInstance().sendText(GameCanvas.fromInput.scrollBar.getText());
    GameCanvas.sendDialog(Strings.requestSent());
  }

  SubmitInputAction()
  {
  }
}
