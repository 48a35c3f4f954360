/*
 * Handles a URL in one of three ways chosen by actionType. Type 0 shows a dialog to open or copy
 * it, 1 opens it and ends the MIDlet, and 2 opens it and clears the canvas. Any other type does
 * nothing.
 */
package game;

final class UrlActionTask implements Action {
    private final byte actionType;
    private final String url;

    UrlActionTask(byte type, String address) {
        this.actionType = type;
        this.url = address;
    }

    @Override
    public final void run() {
        // The open task is built first and shared by both dialog layouts.
        OpenUrlTask task = new OpenUrlTask(this.url);

        if (this.actionType == 0) {

            // Touch mode leaves the first slot empty and uses OpenUrlAction2 for copy. Otherwise
            // the open task fills two slots and copy uses OpenUrlAction.
            if (GameCanvas.touchMode) {
                GameCanvas.messageDialog.show(
                        Strings.urlTitle(),
                        null,
                        new MenuItem2(Strings.openLabel(), task),
                        new MenuItem2(Strings.copyLabel(), new OpenUrlAction2(this.url)));
            } else {
                GameCanvas.messageDialog.show(
                        Strings.urlTitle(),
                        new MenuItem2(Strings.openLabel(), task),
                        new MenuItem2("", task),
                        new MenuItem2(Strings.copyLabel(), new OpenUrlAction(this.url)));
            }
        } else if (this.actionType == 1) {
            // platformRequest hands the URL to the device, and notifyDestroyed then tells the
            // platform the MIDlet has ended.
            TerrainMidlet.instance.platformRequest(this.url);
            TerrainMidlet.instance.notifyDestroyed();
        } else if (this.actionType == 2) {
            TerrainMidlet.instance.platformRequest(this.url);
            GameCanvas.clean();
        }
    }
}
