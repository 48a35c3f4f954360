/*
 * Opens GameConfig.rateUrl through the platform and then exits the app.
 */
package game1;

final class OpenRateLinkTask implements Callback {
	@Override
	public final void execute() {
		TerrainMidlet.instance.platformRequest(GameConfig.rateUrl);
		TerrainMidlet.exitApp();
	}

}
