package game3;

final class ApplyStateAction implements Action {
   private ScreenHolder holder;

   ApplyStateAction(ScreenHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
      // Copies bigValue into bigMode on the holder's wheel.
      holder.wheel.bigMode = holder.wheel.bigValue;
   }
}
