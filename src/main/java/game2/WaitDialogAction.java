package game2;

/**
 * Command calling ItemListScreen2.showWaitDialog, which sends a cancel and shows waiting.
 */
final class WaitDialogAction implements Command {

	private ItemListScreen2 owner;

	WaitDialogAction(ItemListScreen2 owner) {
		this.owner = owner;
	}

	public final void run() {
		ItemListScreen2.showWaitDialog();
	}
}
