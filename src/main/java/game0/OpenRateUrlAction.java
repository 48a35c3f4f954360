/*
 * Asks the platform to open Links.RATE_URL, then calls TerrainMidlet.finish().
 */
package game0;

final class OpenRateUrlAction implements Action
{
    @Override
    public final void perform() {
        TerrainMidlet.midlet.platformRequest(Links.RATE_URL);
        TerrainMidlet.finish();
    }
}
