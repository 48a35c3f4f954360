/*
 * Clears the canvas, then shows the main menu when ItemListScreen has no item list, and otherwise
 * refreshes the current list screen.
 */
package game1;

final class ClearAndRefreshTask implements Callback {
	@Override
	public final void execute() {
		GameCanvas.clean();
		if (ItemListScreen.items == null) {
			MainMenu.instance.show();
		} else
			ItemListScreen.current.refresh();
	}

}
