package game3;

/**
 * Toggles the login screen's remember option.
 */
final class ToggleRememberAction
        implements Action {

    private LoginScreen screen;

    ToggleRememberAction(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        this.screen.toggleRemember();
    }

}
