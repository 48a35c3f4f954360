package game3;

final class FlagSetAction implements Action {
   private SoundOffAction holder;

   FlagSetAction(SoundOffAction holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
      // Skips the rest of the login intro, as key 13 does.
      this.holder.owner.loginScreen.pressed = true;
   }
}
