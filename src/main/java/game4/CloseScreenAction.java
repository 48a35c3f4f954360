/*
 * Callback that resets the game menu when the current screen has one, then drops inputSystem.
 */
package game4;

final class CloseScreenAction implements Callback {
  public final void run() {
      if(GameCanvas.cScreen.hasMenu)
          GameMenu.instance.resetState();
      GameCanvas.inputSystem = null;
  }
}
