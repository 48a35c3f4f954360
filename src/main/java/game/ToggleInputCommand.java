/*
 * When the shared input dialog equals the owner's target, this shows a prompt in mode 3 with a
 * confirm action and a clear action, and makes fromInput the active input system. Otherwise it
 * opens the target with the player's key.
 */
package game;

final class ToggleInputCommand implements Action {
   final MainMenuAction owner;

   ToggleInputCommand(MainMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if (GameCanvas.fromInput.dialog.equals(this.owner.owner.target)) {
         GameCanvas.fromInput.show(Strings.toggleInputPrompt(), new ConfirmToggleAction(this), new ClearScreenAction(), 3);
         GameCanvas.inputSystem = GameCanvas.fromInput;
      } else {
         this.owner.owner.target.open(TerrainMidlet.myInfo.key);
      }
   }
}
