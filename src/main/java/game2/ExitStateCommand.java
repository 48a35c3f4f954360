/*
 * Moves the login screen from the user field to the password field, makes the password field's
 * screen the next one, then clears the canvas.
 */
package game2;

final class ExitStateCommand
implements Command {

    private LoginScreen owner;

    ExitStateCommand(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }
    
    public final void run() {
        owner.menuIndex = 1;
        owner.userField.enabled = false;
        owner.passField.enabled = true;
        owner.nextScreen = owner.passField.screen;
        GameCanvas.clean();
    }
}
