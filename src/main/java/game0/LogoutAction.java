/*
 * Logs the battle menu out, then clears the canvas; perform delegates to execute.
 */
package game0;

final class LogoutAction implements Action {

	private BattleMenu menu;

	LogoutAction(BattleMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void perform() {
		execute();
	}

	public final void execute() {
		menu.logout();
		GameCanvas.clean();
	}

}
