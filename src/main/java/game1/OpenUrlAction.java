/*
 * Callback that clears the canvas and hands its stored URL to the MIDlet's platformRequest.
 */
package game1;

final class OpenUrlAction implements Callback {
    private final String url;


    OpenUrlAction(String url) {
        this.url = url;
    }

    @Override
    public final void execute() {
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(this.url);
    }
}
