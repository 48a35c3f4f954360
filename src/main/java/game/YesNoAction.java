/*
 * Shows the exit question as a yes/no dialog, with a SendTask built from this action as callback.
 */
package game;

final class YesNoAction implements Action {
   final SettingsScreen owner;

   YesNoAction(SettingsScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameCanvas.sendYesNo(Strings.exitQuestion(), new SendTask(this));
   }
}
