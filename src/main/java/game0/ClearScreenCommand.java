package game0;

final class ClearScreenCommand implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
