/*
 * Clears the canvas, then hands the stored URL to the midlet's platformRequest.
 */
package game0;

final class OpenUrlAction implements Action {

	private final String url;

	OpenUrlAction(String url) {
		this.url = url;
	}

	@Override
	public final void perform() {
		GameCanvas.clean();
		TerrainMidlet.instance
				.platformRequest(url);
	}

}
