/*
 * Callback that shows a dialog with the info message.
 */
package game4;

final class ShowInfoAction implements Callback {
   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.infoMessage());
   }
}
