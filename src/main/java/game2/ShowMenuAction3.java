/*
 * Builds an option menu for the owner's selected item and shows it with index 0. A send entry
 * comes first, added only when the item's description starts with the server prefix, followed by
 * the two given commands in order.
 */
package game2;

import java.util.Vector;

final class ShowMenuAction3 implements Command {
	private final MenuItem firstCommand;
	private final MenuItem secondCommand;
	final ItemListScreen3 owner;
	ShowMenuAction3(ItemListScreen3 owner, MenuItem firstCommand,
			MenuItem secondCommand) {
		this.owner = owner;
		this.firstCommand = firstCommand;
		this.secondCommand = secondCommand;
	}

	@Override
	public final void run() {
		Vector items = new Vector();
		if (owner.getSelectedItem().description.startsWith(Strings.serverPrefix()))
			items.addElement(new MenuItem(Strings.sendLabel(),
					new SendAction(this)));
		items.addElement(firstCommand);
		items.addElement(secondCommand);
		GameCanvas.optionMenu.show(items, 0);
	}

}
