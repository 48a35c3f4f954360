/*
 * Opens the input form with the shared prompt, a SendInputAction and a cancel action, and makes
 * that form the active input system.
 */
package game3;

final class InputDialogAction
  implements Action
{
  @Override
  public final void perform()
  {
    GameCanvas.inputForm.open(Strings.inputPrompt(), new SendInputAction(), new CancelContentInputAction(), 3);

    GameCanvas.inputSystem = GameCanvas.inputForm;
  }
}
