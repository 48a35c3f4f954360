package game3;

/**
 * Toggles the login screen's remember option.
 */
final class RefreshAction5
        implements Action {

    private LoginScreen screen;

    RefreshAction5(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        this.screen.toggleRemember();
    }

}
