package game3;

/**
 * Shows the info message in a dialog.
 */
final class SmsRequestSentAction implements Action
{
  @Override
  public final void perform()
  {
    GameCanvas.sendDialog(Strings.infoMessage());
  }
}
