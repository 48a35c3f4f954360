/*
 * Callback that clears the canvas and then asks the platform to open the stored URL.
 */
package game1;

final class OpenUrlAction2
implements Callback {
    private final String url;

    OpenUrlAction2(String string) {
        this.url = string;
    }

    @Override
    public final void execute() {
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(this.url);
    }
}
