/*
 * Sets the enabled flag on action.owner.owner, two owner links up from the stored settings action.
 */
package game2;

final class EnableRewardAction implements Command {
   private ShowSettingsAction action;

   EnableRewardAction(ShowSettingsAction action) {
      this.action = action;
   }

   @Override
   public final void run() {
      this.action.owner.owner.enabled = true;
   }
}
