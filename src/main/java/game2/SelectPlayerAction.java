/*
 * Asks the server to select the player entry highlighted on the panel's screen and shows a waiting
 * dialog.
 */
package game2;

final class SelectPlayerAction implements Command {
    private PlayerListPanel owner;

    SelectPlayerAction(PlayerListPanel _owner) {
        owner = _owner;
    }
    @Override
	public final void run() {
        final PlayerListScreen screen = this.owner.screen;
        // A selection out of range, such as -1 for none, does nothing.
        if (screen.selected >= 0 && screen.selected < screen.items.size()) {
            final MessageItem entry = (MessageItem)screen.items.elementAt(screen.selected);
            // Choosing the entry whose kind equals the player's own index sends nothing.
            if (entry.kind != TerrainMidlet.myInfo.index) {
                GameClient.getInstance().selectPlayer(entry.kind);
                GameCanvas.sendDialogWating(new StringBuffer().append(Strings.waitingText()).append("...").toString());
            }
        }
    }
}
