package game3;

final class CurrentPasswordAction implements Action {

    final MainController owner;
    private final String[] result;
    private final String[] prompts;

    CurrentPasswordAction(final MainController owner, final String[] result, final String[] prompts) {
        this.owner = owner;
        this.result = result;
        this.prompts = prompts;
    }

    @Override
    public final void perform() {
        if (GameCanvas.inputForm.textField.getText().equals("")) {
            GameCanvas.sendCallbackDialog(Strings.emptyFieldMessage(), new ReturnToInputAction());
        } else {
            this.result[0] = GameCanvas.inputForm.textField.getText();
            GameCanvas.inputForm.open(this.prompts[1], new NameInputAction(this, this.result, this.prompts), new RetryAction(this), 2);
            GameCanvas.inputSystem = GameCanvas.inputForm;
        }
    }
}
