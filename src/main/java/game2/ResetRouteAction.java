package game2;

final class ResetRouteAction implements Command {
   private RouteScreen owner;

   ResetRouteAction(RouteScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      WheelScreen screen = this.owner.owner;
      // Sets the owner's wheel stake to its small prize, so the spin asks for request 1.
      screen.money = screen.smallPrize;
   }
}
