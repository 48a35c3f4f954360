package game2;

final class ResetRouteAction implements Command {
   private RouteScreen owner;

   ResetRouteAction(RouteScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      WheelScreen screen = this.owner.screen;
      // Switches the owner's wheel screen over to its small-prize screen.
      screen.currentScreen = screen.smallPrize;
   }
}
