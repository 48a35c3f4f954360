/*
 * Passes the URL to platformRequest and then calls notifyDestroyed, so the MIDlet exits right
 * after.
 */
package game;

final class OpenStoreUrlAction implements Action {
    private final String url;

    OpenStoreUrlAction(String str) {
        this.url = str;
    }

    @Override
    public final void run() {
        TerrainMidlet.instance.platformRequest(this.url);
        TerrainMidlet.instance.notifyDestroyed();
    }
}
