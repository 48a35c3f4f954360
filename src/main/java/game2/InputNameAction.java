package game2;

final class InputNameAction implements Command {
   @Override
   public final void run() {
      // Name input: SendNameAction on confirm, ClearAction on cancel.
      GameCanvas.fromInput.showInput(Strings.inputNameTitle(), new SendNameAction(), new ClearAction(), 0);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
