/*
 * Opens the shared input form with send and cancel actions, then makes it receive input.
 */
package game3;

final class ShowInputDialogAction implements Action {
    ShowInputDialogAction() {
    }

    @Override
    public final void perform() {
        GameCanvas.inputForm.open(Strings.inputPrompt(), new SendNumberAction(), new CancelDeleteInputAction(), 1);
        GameCanvas.inputSystem = GameCanvas.inputForm;
    }
}
