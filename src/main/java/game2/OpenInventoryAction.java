/*
 * Requests screen 4 from the shared GameClient when run.
 */
package game2;

final class OpenInventoryAction implements Command {
   @Override
   public final void run() {
      GameClient.getInstance().requestScreen(4);
   }
}
