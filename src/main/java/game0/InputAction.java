/*
 * Action that opens the shared text-input prompt asking for a quantity, with ParseQuantityAction
 * on confirm, then makes that prompt the active input handler.
 */
package game0;

final class InputAction implements Action{
   final ShowOptionsAction owner;

   InputAction(ShowOptionsAction owner) {
      this.owner = owner;
   }

   @Override
   public final void perform(){
      GameCanvas.fromInput.show(Strings.quantityPrompt(), new ParseQuantityAction(this), new CleanAction2(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
