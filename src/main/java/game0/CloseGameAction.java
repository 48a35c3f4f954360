/*
 * A locked grid screen goes back to its parent, or to the item list when it has none; an unlocked
 * one sends engine command -2.
 */
package game0;

final class CloseGameAction implements Action {

	private GridMenuScreen screen;

	CloseGameAction(GridMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		if (screen.locked)
			if (screen.parent != null)
				screen.parent.show();
			else
				ItemListScreen.instance.show();
		else
			Engine.getInstance().sendCommand((byte) -2);
	}

}
