/*
 * Calls MainMenu.openUrlAndExit with MainMenu.titleText; the stored menu is not read here.
 */
package game1;

final class ResetAction implements Callback {

	ResetAction(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void execute() {
		MainMenu.openUrlAndExit(MainMenu.titleText);
	}

	private MainMenu menu;
}
