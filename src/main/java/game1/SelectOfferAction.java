/*
 * Sends a trade request to the player selected in the screen's list and shows a waiting dialog.
 * Nothing happens when the index is outside the list or the entry's playerId is the local player's
 * own index.
 */
package game1;

final class SelectOfferAction implements Callback {
	private MainMenuCommand2 offerHolder;

	SelectOfferAction(MainMenuCommand2 offerHolder) {
		this.offerHolder = offerHolder;
	}

	@Override
	public final void execute() {
       PlayerInfo offer = this.offerHolder.screen.selectedIndex >= 0 && this.offerHolder.screen.selectedIndex < this.offerHolder.screen.items.size() ? (PlayerInfo)this.offerHolder.screen.items.elementAt(this.offerHolder.screen.selectedIndex) : null;
		// The repeated bounds check comes first so that, through && short-circuiting, offer is
		// never null when playerId is read.
		if (this.offerHolder.screen.selectedIndex >= 0 && this.offerHolder.screen.selectedIndex < this.offerHolder.screen.items.size() && offer.playerId != TerrainMidlet.myInfo.index) {
			NetworkClient.getInstance().sendTradeRequest(offer.playerId);
			GameCanvas.sendDialogWating(Strings.waitingText() + "...");
      }

 }
}
