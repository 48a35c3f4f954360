/*
 * Command that opens the shared input prompt for a quantity, with QuantityInputAction and
 * ClearScreenAction4 as callbacks, then makes that prompt the active input system.
 */
package game2;

final class InputPromptAction implements Command {
   InputPromptAction(ShowMenuAction2 owner) {
      this.owner = owner;
   }

   final ShowMenuAction2 owner;

   @Override
   public final void run() {
      GameCanvas.fromInput.prompt(Strings.quantityPrompt(), new QuantityInputAction(this), new ClearScreenAction4(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
