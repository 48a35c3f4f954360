package game3;

/**
 * Confirm key of PlatformLinkAction's question: opens the link and ends the MIDlet, as link
 * type 1 does.
 */
final class LinkConfirmAction implements Action {
    private final String url;

    LinkConfirmAction(String url) {
        this.url = url;
    }

    @Override
    public final void perform() {
        TerrainMidlet.midlet.platformRequest(this.url);
        TerrainMidlet.midlet.notifyDestroyed();
    }
}
