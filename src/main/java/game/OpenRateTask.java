/*
 * Asks the platform to open ScreenManager.linkUrl, then quits through TerrainMidlet.quit.
 */
package game;

final class OpenRateTask implements Action {
    @Override
    public final void run() {
        TerrainMidlet.instance.platformRequest(ScreenManager.linkUrl);
        TerrainMidlet.quit();
    }
}
