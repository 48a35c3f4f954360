/*
 * Callback that shows the dialog text string in a dialog.
 */
package game4;

final class ShowTextDialogAction implements Callback {
  public final void run() {
       GameCanvas.sendDialog(Strings.getDialogText());
  }
}
