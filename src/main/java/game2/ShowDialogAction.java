/*
 * Command that shows the confirm dialog with SetFlagAction2 as its callback.
 */
package game2;

final class ShowDialogAction implements Command {
   @Override
   public final void run() {
      GameCanvas.showDialog(Strings.confirmText(), new SetFlagAction2());
   }
}
