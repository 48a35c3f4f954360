package game3;

final class OpenUrlAction2 implements Action {
    private final String url;
    OpenUrlAction2(final String url) {
        this.url = url;
    }
    @Override
    public final void perform() {
        GameCanvas.clean();
        TerrainMidlet.midlet.platformRequest(this.url);
    }
}
