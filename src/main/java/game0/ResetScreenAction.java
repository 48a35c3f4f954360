/*
 * Clears the canvas, then asks the equipment list screen to refresh.
 */
package game0;

final class ResetScreenAction implements Action {

	private EquipListScreen screen;

	ResetScreenAction(EquipListScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		GameCanvas.clean();
		screen.refresh();
	}

}
