/*
 * Command whose run toggles the owning login screen's remember setting.
 */
package game2;

final class RefreshAction2 implements Command {
	private LoginScreen screen;
	RefreshAction2(LoginScreen screen) {
		this.screen = screen;
	}
	@Override
	public final void run() {
		screen.toggleRemember();
	}
}
