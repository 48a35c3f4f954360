/*
 * Step of a chained text form. An empty field shows a dialog whose command returns to the input.
 * Otherwise the text goes into inputs[1] and the form reopens with labels[2] and a
 * ConfirmPasswordAction. That action receives the same inputs array, so later steps see this
 * value.
 */
package game3;

/**
 * Action for confirming text input.
 * Validates input and proceeds to the next input.
 */
final class NameInputAction implements Action {
    private final String[] inputs;
    private final String[] labels;
    final CurrentPasswordAction owner;
    
    NameInputAction(final CurrentPasswordAction owner, final String[] inputs, final String[] labels) {
        this.owner = owner;
        this.inputs = inputs;
        this.labels = labels;
    }
    
    @Override
    public final void perform() {
        if (GameCanvas.inputForm.textField.getText().equals("")) {
            GameCanvas.sendCallbackDialog(Strings.noPasswordText(), new ReturnToInputCommand());
            return;
        }
        this.inputs[1] = GameCanvas.inputForm.textField.getText();
        GameCanvas.inputForm.open(this.labels[2], new ConfirmPasswordAction(this.inputs), new CancelRetypePasswordAction(this), 2);
    }
}
