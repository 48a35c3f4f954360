/*
 * Callback that calls GameCanvas.clean first, then, on the task's login screen, focuses the
 * password field and gives the left soft key to that panel's command.
 */
package game1;

final class ReturnToMapAction implements Callback {
   private SubmitLoginTask task;

   ReturnToMapAction(SubmitLoginTask task) {
      this.task = task;
   }

   @Override
   public final void execute() {
      this.run();
   }

   public final void run() {
      GameCanvas.clean();
      LoginScreen screen = this.task.screen;
      screen.menuIndex = 1;
      screen.userPanel.focused = false;
      screen.passPanel.focused = true;
      screen.leftSoftKey = screen.passPanel.command;
   }
}
