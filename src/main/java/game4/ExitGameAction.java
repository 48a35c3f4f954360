package game4;

/**
 * Same steps as CloseScreenAction, but inputSystem is dropped before the menu reset.
 */
final class ExitGameAction implements Callback {
  public final void run() {
      GameCanvas.inputSystem = null;
      if(GameCanvas.cScreen.hasMenu)
      GameMenu.instance.resetState();
  }
}
