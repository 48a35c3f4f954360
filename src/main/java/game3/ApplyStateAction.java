/*
 * Copies the screen's bigValue into its result field each time it is performed, through the
 * ScreenHolder given at construction.
 */
package game3;

final class ApplyStateAction implements Action {
   private ScreenHolder holder;

   ApplyStateAction(ScreenHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
      // The next spin stakes bigValue.
      holder.screen.result = holder.screen.bigValue;
   }
}
