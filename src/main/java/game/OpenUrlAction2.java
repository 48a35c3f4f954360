/*
 * Clears the canvas, then passes the URL to platformRequest while the MIDlet keeps running.
 */
package game;

final class OpenUrlAction2 implements Action {
    private final String url;

    OpenUrlAction2(String str) {
        this.url = str;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(this.url);
    }
}
