/*
 * Shows a yes/no dialog with the exit prompt and hands a SelectAction built around this callback
 * to handle the answer.
 */
package game4;

final class ConfirmExitAction implements Callback {
   final LevelSelectScreen owner;

   ConfirmExitAction(LevelSelectScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameCanvas.sendYesNo(Strings.exitPrompt(), new SelectAction(this));
   }
}
