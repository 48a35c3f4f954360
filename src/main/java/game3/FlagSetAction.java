package game3;

final class FlagSetAction implements Action {
   private SoundOffAction holder;

   FlagSetAction(SoundOffAction holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
      // Forces bigMode on for the holder owner's wheel.
      this.holder.owner.wheel.bigMode = true;
   }
}
