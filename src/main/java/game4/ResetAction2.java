/*
 * Sets the owner's wheel prize to that wheel's smallPrize value.
 */
package game4;

final class ResetAction2 implements Callback {
   private RouteScreen owner;

   ResetAction2(RouteScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.wheel.prize = this.owner.wheel.smallPrize;
   }
}
