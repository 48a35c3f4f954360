/*
 * Callback that forwards to the login screen's toggleRemember and adds no logic of its own.
 */
package game4;

final class ToggleRememberAction implements Callback
{
    private LoginScreen screen;
    
    ToggleRememberAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    @Override
	public final void run() {
        this.screen.toggleRemember();
    }
}
