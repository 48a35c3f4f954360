/*
 * Loads the game for the login screen reached through its StartGameAction2 owner. It shows a
 * connecting dialog, initialises TerrainMidlet and clears the canvas. It then puts the login
 * screen into state 3 with new connect, register and back buttons. The connect and back actions
 * receive this task, and getOwner gives access to its owner. Any exception is printed and dropped,
 * leaving the screen as far as the steps got.
 */
package game2;

final class LoadGameTask implements Runnable {
   private StartGameAction2 owner;

   LoadGameTask(StartGameAction2 owner) {
      this.owner = owner;
   }

   static StartGameAction2 getOwner(LoadGameTask task) {
      return task.owner;
   }

   @Override
   public final void run() {
      try {
         GameCanvas.sendDialog(Strings.connectingMessage());
         TerrainMidlet.initialize();
         GameCanvas.clean();
         LoginScreen loginScreen = this.owner.owner;
         loginScreen.screenState = 3;
         loginScreen.connectButton = new MenuItem(Strings.connectLabel(), new ConnectAction(this));
         this.owner.owner.registerButton = new MenuItem(Strings.registerLabel(), new RegisterAction());
         this.owner.owner.backButton = new MenuItem(Strings.backLabel(), new ResetStateAction(this));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
