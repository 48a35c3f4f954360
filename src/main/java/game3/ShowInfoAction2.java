package game3;

/**
 * Shows the info message in a dialog.
 */
final class ShowInfoAction2 implements Action
{
  @Override
  public final void perform()
  {
    GameCanvas.sendDialog(Strings.infoMessage());
  }
}
