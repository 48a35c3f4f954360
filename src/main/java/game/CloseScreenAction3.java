/*
 * Clears the current overlay screen, then has the main menu reload its settings.
 */
package game;

final class CloseScreenAction3 implements Action {

  CloseScreenAction3() {
  }

  @Override
  public final void run() {
    GameCanvas.cScreen = null;
    MainMenuScreen.instance.loadSettings();
  }
}
