/*
 * An Action that calls ItemListScreen2.showWaitingDialog to send an item request and show the
 * waiting text.
 */
package game;

final class ShowWaitingAction implements Action {
	private ItemListScreen2 screen;

	ShowWaitingAction(ItemListScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		ItemListScreen2.showWaitingDialog();
	}
}
