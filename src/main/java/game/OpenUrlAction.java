/*
 * Calls GameCanvas.clean, then hands the stored URL to the MIDlet's platformRequest.
 */
package game;

final class OpenUrlAction implements Action {
    private final String url;

    OpenUrlAction(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(this.url);
    }
}
