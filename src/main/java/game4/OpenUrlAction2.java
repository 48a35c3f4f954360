/*
 * Calls GameCanvas.clean, then asks the platform to open the stored URL while the MIDlet keeps
 * running.
 */
package game4;

final class OpenUrlAction2 implements Callback {

    private final String url;

    OpenUrlAction2(final String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        TerrainMidlet.instance.platformRequest(url);
    }

}
