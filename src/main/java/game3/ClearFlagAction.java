/*
 * Sets the given WheelScreen's done flag back to false each time it is performed.
 */
package game3;

final class ClearFlagAction implements Action {
   private WheelScreen target;

   ClearFlagAction(WheelScreen target) {
      this.target = target;
   }

   @Override
   public final void perform() {
      this.target.done = false;
   }
}
