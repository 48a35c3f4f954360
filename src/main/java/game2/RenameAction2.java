/*
 * Takes the player at the lobby's selected index through the owning RenameItemAction. Non-empty
 * input sends a rename for that player's index and shows success; empty input does nothing.
 */
package game2;

final class RenameAction2 implements Command {

	private RenameItemAction owner;

	RenameAction2(RenameItemAction owner) {
		this.owner = owner;
	}

	public final void run() {
		PlayerState item = (PlayerState) owner.lobby.players
				.elementAt(owner.lobby.selectedIndex);
		String newname = GameCanvas.fromInput.panel.getText();
		if (newname.length() != 0) {
			GameClient gameclient = GameClient.getInstance();
			gameclient.renameItem(item.index, newname);
			GameCanvas.sendDialog(Strings.renameSuccessMessage());
		}
	}
}
