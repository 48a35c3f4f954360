package game2;

/**
 * Handles the selected entry of an {@link ItemListScreen4}.
 *
 * <p>Nothing happens while the screen is in timer mode or has no items. An entry with a stack count
 * above one starts timer mode with an amount of one and is marked selected; any other entry toggles its
 * selected flag. In both cases the entry's {@code maxStack} is set to one.</p>
 *
 */
final class SkipTurnAction implements Command {
	/** Screen whose selected entry is handled. */
	private ItemListScreen4 caller;
	
	SkipTurnAction(ItemListScreen4 caller) {
		this.caller = caller;
	}
	
	@Override
	public final void run() {
		ItemListScreen4 _this = caller;
		// While timer mode is on, no entry is changed.
		if(!_this.timerMode && _this.items.size() != 0) {
			ItemData item = _this.getSelectedItem();
			if(item != null) {
				// A stack above one starts timer mode at amount 1 and always marks the entry
				// selected. A single entry toggles its flag instead.
				if(item.stackCount > 1) {
					item.maxStack = 1L;
					_this.timerMode = true;
					_this.amount = 1;
					item.selected = true;
				} else {
					item.maxStack = 1L;
					item.selected = !item.selected;
				}
			}
		}
	}
}
