/*
 * Handles a url according to action. Action 0 asks through the confirm dialog, 1 opens the url and
 * ends the MIDlet, and 2 opens it and clears the canvas; any other value does nothing.
 */
package game1;

final class PlatformLinkTask implements Callback {
	private final byte action;
	private final String url;

	PlatformLinkTask(byte action, String url) {
		this.action = action;
		this.url = url;
	}

	@Override
	public final void execute() {
		LinkConfirmAction open = new LinkConfirmAction(url);
		if (action == 0) {
			// The touch layout leaves the first slot null. The key layout fills the first two
			// slots with the same confirm action, giving the second an empty label.
			if (GameCanvas.touchScreen) {
				GameCanvas.confirmDialog.open(Strings.linkPrompt(), null, new MenuItem(Strings.linkConfirmLabel(), open),
						new MenuItem(Strings.linkOpenLabel(), new OpenUrlAction2(url)));
			} else {
				GameCanvas.confirmDialog.open(Strings.linkPrompt(), new MenuItem(Strings.linkConfirmLabel(), open), new MenuItem("", open),
						new MenuItem(Strings.linkOpenLabel(), new OpenUrlAction(url)));
			}
		} else if (action == 1) {
			TerrainMidlet.instance.platformRequest(url);
			TerrainMidlet.instance.notifyDestroyed();
		} else if (action == 2) {
			TerrainMidlet.instance.platformRequest(url);
			GameCanvas.clean();
		}
	}

}
