/*
 * Activates the current item of the given ItemListScreen2 when the callback runs.
 */
package game1;

final class PauseAction2 implements Callback {

	PauseAction2(ItemListScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		this.screen.activateItem();
	}

	private ItemListScreen2 screen;
}
