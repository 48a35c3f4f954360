/*
 * Opens the main menu through its shared instance.
 */
package game4;

final class OpenMainMenuAction implements Callback {
  @Override
  public final void run() {
    GameMenu.instance.open();
  }
}
