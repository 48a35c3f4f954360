/*
 * Shows the notice text in a GameCanvas dialog when performed.
 */
package game0;

final class ShowDialogAction4 implements Action {

   @Override
   public final void perform() {
      GameCanvas.sendDialog(Text.noticeText());
   }
}
