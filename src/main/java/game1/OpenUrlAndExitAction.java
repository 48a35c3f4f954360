/*
 * Callback that hands the stored URL to the platform and then ends the MIDlet through
 * notifyDestroyed.
 */
package game1;

final class OpenUrlAndExitAction
implements Callback {
    private final String url;

    OpenUrlAndExitAction(String string) {
        this.url = string;
    }

    @Override
    public final void execute() {
        TerrainMidlet.instance.platformRequest(this.url);
        TerrainMidlet.instance.notifyDestroyed();
    }
}
