/*
 * Requests screen 8 from the shared GameClient when run.
 */
package game2;

final class OpenShopAction implements Command {
   @Override
   public final void run() {
      GameClient.getInstance().requestScreen(8);
   }
}
