/*
 * Command that cleans the canvas and then passes the stored URL to the MIDlet's platformRequest.
 */
package game2;

final class OpenUrlAction implements Command {
    private final String url;

    OpenUrlAction(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.midlet.platformRequest(this.url);
    }
}
