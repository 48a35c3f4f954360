package game;

final class ShowMenuAction2 implements Action {
   @Override
   public final void run() {
      // Opens the input prompt, then makes it the active input system so keys go to it.
      GameCanvas.fromInput.show(Strings.inputPrompt(), new InputOkAction(), new InputCancelAction(), 3);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
