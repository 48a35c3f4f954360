/*
 * Asks the platform to open the stored URL, then calls notifyDestroyed so the MIDlet ends right
 * after the request.
 */
package game4;

final class OpenUrlAndExitAction implements Callback {

    private final String url;

    OpenUrlAndExitAction(final String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        TerrainMidlet.instance.platformRequest(url);
        TerrainMidlet.instance.notifyDestroyed();
    }

}
