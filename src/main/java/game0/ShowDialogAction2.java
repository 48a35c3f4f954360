/*
 * Action that passes Text.dialogText() to GameCanvas.sendDialog when performed.
 */
package game0;

final class ShowDialogAction2 implements Action {
   @Override
   public final void perform() {
      GameCanvas.sendDialog(Text.dialogText());
   }
}
