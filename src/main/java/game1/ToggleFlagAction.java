/*
 * Callback that leaves buy mode on a ShopScreen2 when it is on, and otherwise sets the screen's
 * exit request.
 */
package game1;

final class ToggleFlagAction implements Callback {
   private ShopScreen2 screen;

   ToggleFlagAction(ShopScreen2 screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      this.run();
   }

   public final void run() {
      ShopScreen2 shop = this.screen;
      if (shop.buyMode) {
         shop.buyMode = false;
      } else {
         shop.exitRequested = true;
      }

   }
}
