/*
 * Acts on a url according to type. Type 0 shows a dialog with a confirm item and an open-link
 * item. Type 1 passes the url to the platform and ends the MIDlet, and type 2 passes it and then
 * cleans the canvas. Any other type does nothing.
 */
package game3;

final class PlatformLinkAction
  implements Action
{
  private final byte type;
  private final String url;

  PlatformLinkAction(byte type, String url)
  {
    this.type = type;
    this.url = url;
  }

  @Override
  public final void perform() {
    // Built before the type check, though only type 0 uses it.
    LinkConfirmAction confirm = new LinkConfirmAction(this.url);
    if (this.type == 0) {
      // The touch layout leaves the first slot null. The key layout puts confirm there and adds an
      // item with an empty label, bound to the same confirm, in the middle slot.
      if (GameCanvas.isTouch) {
        GameCanvas.dialogPanel.setLines(Strings.linkDialogTitle(), null, new MenuItem(Strings.linkConfirmLabel(), confirm), new MenuItem(Strings.openLinkLabel(), new TouchOpenUrlAction(this.url)));
      }
      else
      {
        GameCanvas.dialogPanel.setLines(Strings.linkDialogTitle(), new MenuItem(Strings.linkConfirmLabel(), confirm), new MenuItem("", confirm), new MenuItem(Strings.openLinkLabel(), new OpenUrlAction(this.url)));
      }

    }
    else if (this.type == 1) {
      TerrainMidlet.midlet.platformRequest(this.url);
      TerrainMidlet.midlet.notifyDestroyed();
    }
    else if (this.type == 2) {
      TerrainMidlet.midlet.platformRequest(this.url);
      GameCanvas.clean();
    }
  }
}
