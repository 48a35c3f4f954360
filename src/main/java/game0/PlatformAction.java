/*
 * Acts on a URL in one of three ways chosen by kind. Kind 0 shows a confirmation dialog. Kind 1
 * asks the platform to open the URL, then destroys the midlet. Kind 2 opens the URL, then cleans
 * the canvas. Any other kind only builds the unused OpenPageAction.
 */
package game0;

final class PlatformAction implements Action
{
    private final byte kind;
    private final String url;
    
    PlatformAction(final byte kind, final String url) {
        this.kind = kind;
        this.url = url;
    }
    
    @Override
    public final void perform() {
        final OpenPageAction openPageAction = new OpenPageAction(this.url);
        if (this.kind == 0) {
            // The compact layout passes null for the middle entry and uses PlatformRequestAction
            // for cancel. The full layout repeats the OK action under an empty label and uses
            // OpenUrlAction for cancel.
            if (GameCanvas.useCompactDialog) {
                GameCanvas.dialog.show(Strings.getDialogTitle(), null, new MenuItem(Strings.getOkText(), openPageAction), new MenuItem(Strings.getCancelText(), new PlatformRequestAction(this.url)));
            }
            else {
                GameCanvas.dialog.show(Strings.getDialogTitle(), new MenuItem(Strings.getOkText(), openPageAction), new MenuItem("", openPageAction), new MenuItem(Strings.getCancelText(), new OpenUrlAction(this.url)));
            }
        }
        else if (this.kind == 1) {
            TerrainMidlet.midlet.platformRequest(this.url);
            TerrainMidlet.midlet.notifyDestroyed();
        }
        else if (this.kind == 2) {
            TerrainMidlet.midlet.platformRequest(this.url);
            GameCanvas.clean();
        }
    }
}
