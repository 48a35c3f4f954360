/*
 * Command that shows a yes/no prompt with the confirm text, handing itself to SubmitAction.
 */
package game2;

final class ConfirmAction2 implements Command {
   final LevelSelectScreen2 owner;

   ConfirmAction2(LevelSelectScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameCanvas.sendYesNo(Strings.confirmText(), new SubmitAction(this));
   }
}
