/*
 * Requests the platform to open AppLinks.url, then exits the application.
 */
package game4;

final class OpenUrlAction3 implements Callback {
	@Override
	public final void run() {
		TerrainMidlet.instance.platformRequest(AppLinks.url);
		TerrainMidlet.exitApp();
	}
}
