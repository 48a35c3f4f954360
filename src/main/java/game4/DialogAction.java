/*
 * Runs one of three link behaviours chosen by type, each working on the text given to the
 * constructor; any other type does nothing.
 */
package game4;

final class DialogAction implements Callback {
   private final byte type;
   private final String text;

   DialogAction(byte type, String text) {
      this.type = type;
      this.text = text;
   }

   @Override
   public final void run() {
      LinkPrimaryAction primary = new LinkPrimaryAction(this.text);
      // Type 0 shows a link dialog whose first button runs LinkPrimaryAction on the text and whose
      // last button opens the text through a URL action.
      if (this.type == 0) {
         // With a center command, the dialog's second slot is null; otherwise that slot repeats
         // the primary action under an empty label and OpenUrlAction replaces OpenUrlAction2.
         if (GameCanvas.useCenterCommand) {
            GameCanvas.msgDialog.show(Strings.linkDialogTitle(), null, new MenuItem(Strings.linkPrimaryLabel(), primary), new MenuItem(Strings.linkSecondaryLabel(), new OpenUrlAction2(this.text)));
         } else {
            GameCanvas.msgDialog.show(Strings.linkDialogTitle(), new MenuItem(Strings.linkPrimaryLabel(), primary), new MenuItem("", primary), new MenuItem(Strings.linkSecondaryLabel(), new OpenUrlAction(this.text)));
         }
      } else if (this.type == 1) {
         // Type 1 passes the text to the platform and then ends the MIDlet; type 2 makes the same
         // request but only clears the canvas.
         TerrainMidlet.instance.platformRequest(this.text);
         TerrainMidlet.instance.notifyDestroyed();
      } else if (this.type == 2) {
         TerrainMidlet.instance.platformRequest(this.text);
         GameCanvas.clean();
      }

   }
}
