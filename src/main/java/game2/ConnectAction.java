package game2;

/**
 * Connects to the server selected in the owner's server menu.
 *
 * <p>The selected entry's host and port are stored in {@link TerrainMidlet}, the connection is started and
 * the selection is saved under {@code "mcntn_data"}. Nothing happens while no server names are loaded.</p>
 *
 */
final class ConnectAction implements Command {
	/** Task whose owner holds the server menu. */
	private LoadGameTask caller;

	/**
	 * Creates the connect action.
	 *
	 * @param caller Task whose owner holds the server menu.
	 */
	ConnectAction(LoadGameTask caller) {
		this.caller = caller;
	}

	@Override
	public final void run() {
		if(Wanderer.names != null) {
			if(Wanderer.names.length != 0) {
				// Host and port come from parallel arrays indexed by the same selected server, so
				// selectedServer must be valid for both.
				TerrainMidlet.serverHost = Wanderer.descriptions[LoadGameTask.getOwner(caller).serverMenu.selectedServer];
				TerrainMidlet.serverPort = Wanderer.frames[LoadGameTask.getOwner(caller).serverMenu.selectedServer];
				new StringBuffer("[lb] IP= ").append(TerrainMidlet.serverHost).append(" PORT= ").append(TerrainMidlet.serverPort);
				LoadGameTask.getOwner(caller).serverMenu.connect();
				// The selection is stored only after connect() returns.
				GameUtil.saveByte("mcntn_data", LoadGameTask.getOwner(caller).serverMenu.selectedServer);
			}
		}
	}
}
