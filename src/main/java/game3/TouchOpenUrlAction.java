package game3;

final class TouchOpenUrlAction implements Action {
    private final String url;
    TouchOpenUrlAction(final String url) {
        this.url = url;
    }
    @Override
    public final void perform() {
        GameCanvas.clean();
        TerrainMidlet.midlet.platformRequest(this.url);
    }
}
