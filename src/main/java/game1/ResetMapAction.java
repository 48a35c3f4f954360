/*
 * Callback that moves login focus from the user field to the password field, gives the left soft
 * key to the password panel's command, then calls GameCanvas.clean.
 */
package game1;

final class ResetMapAction implements Callback {
   private LoginScreen screen;

   ResetMapAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      this.run();
   }

   public final void run() {
      LoginScreen login = this.screen;
      login.menuIndex = 1;
      login.userPanel.focused = false;
      login.passPanel.focused = true;
      login.leftSoftKey = login.passPanel.command;
      GameCanvas.clean();
   }
}
