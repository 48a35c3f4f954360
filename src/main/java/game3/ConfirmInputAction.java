package game3;

/**
 * Submit key of the login menu's input form: the typed text becomes the user name.
 */
final class ConfirmInputAction implements Action {
    private InputSwitchAction owner;

    ConfirmInputAction(InputSwitchAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.owner.owner.userBox.setText(GameCanvas.inputForm.textField.getText());
        GameCanvas.clean();
    }
}
