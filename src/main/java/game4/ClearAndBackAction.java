/*
 * Clears the canvas, then enters ItemListScreen, or GameMenu when ItemListScreen.items is null.
 */
package game4;

final class ClearAndBackAction implements Callback {
	@Override
	public final void run() {
		GameCanvas.clean();
		if (ItemListScreen.items == null) {
			GameMenu.instance.enter();
		} else {
			ItemListScreen.instance.enter();
		}
	}
}
