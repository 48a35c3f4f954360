/*
 * Sets confirmed to true on the object reached through owner.owner.owner, starting from the held
 * SoundToggleAction.
 */
package game0;

final class FlagAction implements Action {
   private SoundToggleAction owner;

   FlagAction(SoundToggleAction owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      this.owner.owner.owner.confirmed = true;
   }
}
