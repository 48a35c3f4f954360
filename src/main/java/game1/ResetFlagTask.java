/*
 * Marks the menu's owner inactive, then clears the canvas.
 */
package game1;

final class ResetFlagTask implements Callback {
	private MainMenu2 menu;

	ResetFlagTask(MainMenu2 mainMenu) {
		this.menu = mainMenu;
	}

	@Override
	public final void execute() {
		this.menu.owner.active = false;
		GameCanvas.clean();
	}

}
