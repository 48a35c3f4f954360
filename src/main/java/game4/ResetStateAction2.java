/*
 * Clears the canvas, then moves the owning login action's form focus from the user field to the
 * password field and shows that field's screen.
 */
package game4;

final class ResetStateAction2 implements Callback {

    private LoginAction screen;

    ResetStateAction2(LoginAction screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        LoginScreen loginForm = this.screen.form;
        loginForm.selectedIndex = 1;
        loginForm.userItem.active = false;
        loginForm.passItem.active = true;
        loginForm.currentScreen = loginForm.passItem.screen;
    }
}
