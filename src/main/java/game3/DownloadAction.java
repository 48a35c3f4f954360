package game3;

/**
 * Opens the offered download address in the platform.
 */
final class DownloadAction implements Action {
    private final String url;

    DownloadAction(String url) {
        this.url = url;
    }

    @Override
    public final void perform() {
        TerrainMidlet.midlet.platformRequest(this.url);
        GameCanvas.clean();
    }
}
