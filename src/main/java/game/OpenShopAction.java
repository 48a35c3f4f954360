/*
 * Asks the game controller to open screen number 6.
 */
package game;

final class OpenShopAction implements Action {

  OpenShopAction() {
  }

  @Override
  public final void run() {
    GameController.getInstance().openScreen(6);
  }
}
