/*
 * Lets the local player leave the room, then returns to the item list or the home screen. An
 * enabled player who is not the host only gets a denial dialog instead.
 */
package game;

final class ConfirmExitAction implements Action {
   private GameScreen3 owner;

   ConfirmExitAction(GameScreen3 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameScreen3 screen = this.owner;
      PlayerStats player = (PlayerStats)screen.players.elementAt(GameScreen3.getMyIndex(screen));
      // Disabled players and the host both pass this test and leave.
      if (player.enabled && player.userId != GameScreen3.getHostId(this.owner)) {
         GameCanvas.sendDialog(Strings.leaveDeniedMessage());
      } else {
         GameController.getInstance().leaveRoom();
         // Return to the item list if one was loaded, otherwise to the home screen
         if (ItemListScreen.items == null) {
            HomeScreen.instance.show();
         } else {
            ItemListScreen.instance.show();
         }
      }
   }
}
