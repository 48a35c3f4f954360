/*
 * Shows the Strings.dialogMessage text through GameCanvas.sendDialog.
 */
package game4;

final class ShowDialogAction implements Callback {
   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.dialogMessage());
   }
}
