/*
 * Toggles the login screen's remember setting when run.
 */
package game;

final class RefreshCallback implements Action {

    private LoginScreen panel;

    RefreshCallback(LoginScreen panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.toggleRemember();
    }
}
