package game0;

/**
 * Passes the stored URL to the MIDlet's platformRequest, then ends the application through
 * notifyDestroyed.
 */
final class PlatformExitAction implements Action {
    private final String url;

    PlatformExitAction(final String url) {
        this.url = url;
    }

    @Override
    public final void perform() {
        TerrainMidlet.instance.platformRequest(this.url);
        TerrainMidlet.instance.notifyDestroyed();
    }
}
