package game3;

/**
 * Back from the login screen's server list to the login form (mode 2) with its soft keys restored.
 */
final class SelectChoiceAction implements Action {
    private ValidateInputAction owner;

    SelectChoiceAction(ValidateInputAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        LoginScreen screen = this.owner.screen;
        screen.mode = 2;
        screen.rightCommand = screen.userBox.command;
        screen.leftCommand = screen.menuCommand;
        screen.centerCommand = screen.loginCommand;
    }
}
