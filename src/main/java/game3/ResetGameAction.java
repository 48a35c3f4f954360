package game3;

final class ResetGameAction implements Action {

    ResetGameAction(LoginAction loginaction) {
        owner = loginaction;
    }

    /**
     * Switches the login screen to the password step, with an empty password box and the user box
     * hidden.
     */
    @Override
    public final void perform() {
        GameCanvas.clean();
        owner.screen.menuIndex = 1;
        owner.screen.passBox.setText("");
        owner.screen.userBox.visible = false;
        owner.screen.passBox.visible = true;
        owner.screen.rightCommand = owner.screen.passBox.command;
    }

    private LoginAction owner;
}
