/*
 * Callback that shows the error message text in a dialog.
 */
package game4;

final class ShowMessageAction implements Callback {
  public final void run() {
    GameCanvas.sendDialog(Strings.getErrorMessage());
  }
}
