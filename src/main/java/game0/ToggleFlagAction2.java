/*
 * Outside detail mode it marks the screen as closing; inside, it leaves detail mode, zeroes the
 * selected item's time and restores actionCommand.
 */
package game0;

final class ToggleFlagAction2 implements Action {

	private ItemListScreen2 screen;

	ToggleFlagAction2(ItemListScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		if (!screen.detailMode) {
			screen.closing = true;
		} else {
			screen.detailMode = false;
			screen.getSelectedItem().time = 0L;
			screen.centerCommand = screen.actionCommand;
		}
	}

}
