/*
 * Moves the login form's focus from the user field to the password field, shows the password
 * field's screen and clears the canvas.
 */
package game4;

final class CloseScreenAction2 implements Callback {

    private LoginScreen screen;

    CloseScreenAction2(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.selectedIndex = 1;
        this.screen.userItem.active = false;
        this.screen.passItem.active = true;
        this.screen.currentScreen = this.screen.passItem.screen;
        GameCanvas.clean();
    }
}
