package game;

final class RestoreInputAction2 implements Action {

  RestoreInputAction2() {
  }

  @Override
  public final void run() {
    // Hands input back to the text input system without showing it again.
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }
}
