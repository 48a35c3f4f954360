/*
 * Shows a dialog with the info text from Strings when run.
 */
package game2;

final class ShowInfoAction implements Command {
   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.infoText());
   }
}
