/*
 * Action that cleans the canvas, then passes the stored URL to the MIDlet's platformRequest.
 */
package game3;

final class OpenUrlAction
        implements Action {

    OpenUrlAction(String url) {
        this.url = url;
    }

    @Override
    public final void perform() {
        GameCanvas.clean();
        TerrainMidlet.midlet.platformRequest(this.url);
    }

    private final String url;
}
