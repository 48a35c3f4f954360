/*
 * An Action that passes url to the platform with platformRequest and then ends the MIDlet with
 * notifyDestroyed.
 */
package game3;

final class OpenUrlAndExitAction implements Action {

    private final String url;

    OpenUrlAndExitAction(final String url) {
        this.url = url;
    }

    @Override
    public final void perform() {
        TerrainMidlet.midlet.platformRequest(this.url);
        TerrainMidlet.midlet.notifyDestroyed();
    }
}
