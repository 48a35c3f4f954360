/*
 * When run, sets the menu's wheel result index to the wheel's small-prize index.
 */
package game;

final class ScrollResetAction implements Action {
   private PriceMenuAction menu;

   ScrollResetAction(PriceMenuAction menu) {
      this.menu = menu;
   }

   @Override
   public final void run() {
      WheelScreen wheel = this.menu.wheel;
      wheel.resultIndex = wheel.smallPrizeIndex;
   }
}
