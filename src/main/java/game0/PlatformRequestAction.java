package game0;

/**
 * Clears the canvas, then passes the stored URL to the MIDlet's platformRequest without exiting.
 */
final class PlatformRequestAction implements Action {
    private final String url;

    PlatformRequestAction(final String url) {
        this.url = url;
    }

    @Override
    public final void perform() {
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(this.url);
    }
}
