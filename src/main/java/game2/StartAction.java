/*
 * Switches the owning list into quantity mode. It resets quantity to 1, clears every item's
 * maxStack and selected flag, and removes the screen command, so only the chosen select command
 * stays.
 */
package game2;

final class StartAction implements Command {
	private final MenuItem primaryCommand;
	private final MenuItem secondaryCommand;
	private final MenuItem fallbackCommand;
	private ItemListScreen3 owner;

	StartAction(ItemListScreen3 owner, MenuItem primaryCommand,
			MenuItem secondaryCommand, MenuItem fallbackCommand) {
		this.owner = owner;
		this.primaryCommand = primaryCommand;
		this.secondaryCommand = secondaryCommand;
		this.fallbackCommand = fallbackCommand;
	}

	@Override
	public final void run() {
		owner.quantityMode = true;
		owner.quantity = 1;
		for (int i = 0; i < owner.items.size(); i++) {
			((ItemData) owner.items.elementAt(i)).maxStack = 0;
			((ItemData) owner.items.elementAt(i)).selected = false;
		}
		ItemData item = owner.selectedItem;
		// Level -1 with defenseBonus set gives the secondary command; defenseBonus -1 with any
		// level gives the fallback; neither -1 gives the primary.
		if (item.defenseBonus == -1 || item.level == -1)
			if (item.level == -1 && item.defenseBonus != -1)
				owner.selectCommand = secondaryCommand;
			else
				owner.selectCommand = fallbackCommand;
		else
			owner.selectCommand = primaryCommand;
		owner.command = null;
	}

}
