/*
 * As a Runnable, shows a loading dialog, calls TerrainMidlet.loadData and clears the canvas. It
 * then puts the login screen into state 3 with reconnect, menu and back commands. Any exception is
 * printed, and the screen keeps whatever changes were made before the failure.
 */
package game0;

final class LoadGameRunnable implements Runnable {

   private SaveAccountAction session;

   LoadGameRunnable(SaveAccountAction session) {
      this.session = session;
   }

   static SaveAccountAction getSession(LoadGameRunnable runnable) {
      return runnable.session;
   }

   @Override
   public final void run() {
      try {
         GameCanvas.sendDialog(Text.loadingText());
         TerrainMidlet.loadData();
         GameCanvas.clean();
         LoginScreen session = this.session.owner;
         session.screenState = 3;
         // The reconnect and back commands receive this runnable, which getSession can unwrap.
         session.centerCommand = new MenuItem(Text.reconnectText(), new ReconnectAction(this));
         this.session.owner.leftCommand = new MenuItem(Text.menuText(), new LoginMenuAction());
         this.session.owner.rightCommand = new MenuItem(Text.backText(), new ResetPlayerAction(this));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
