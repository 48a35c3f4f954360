/*
 * Clears the canvas, then switches the session's login screen to the password field and makes that
 * field's screen the next one.
 */
package game2;

final class ResetStateCommand
implements Command {

    private Session owner;

    ResetStateCommand(Session state) {
        this.owner = state;
    }
    
    public final void run() {
        GameCanvas.clean();
        LoginScreen loginScreen = owner.loginScreen;
        loginScreen.menuIndex = 1;
        loginScreen.userField.enabled = false;
        loginScreen.passField.enabled = true;
        loginScreen.nextScreen = loginScreen.passField.screen;
    }
}
