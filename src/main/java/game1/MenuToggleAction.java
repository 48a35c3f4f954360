/*
 * When the input panel is the main menu's selected entry, shows a confirm prompt with
 * AfterCheckAction and CloseCanvasAction and routes input to it. Otherwise it calls select with
 * the player's id.
 */
package game1;

final class MenuToggleAction implements Callback {
	final MainMenuCommand menu;

	MenuToggleAction(MainMenuCommand menu) {
		this.menu = menu;
	}

	@Override
	public final void execute() {
		if (GameCanvas.fromInput.panel.equals(this.menu.mainMenu.selected)) {
			GameCanvas.fromInput.showMessage(Strings.confirmPrompt(), new AfterCheckAction(this), new CloseCanvasAction(),
					3);
			GameCanvas.inputSystem = GameCanvas.fromInput;
		} else {
			this.menu.mainMenu.selected.select(TerrainMidlet.myInfo.id);
		}

	}
}
