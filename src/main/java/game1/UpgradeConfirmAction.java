/*
 * Sends the room screen's slot states and commits them when the player's money covers the cost,
 * and shows a not-enough-money dialog otherwise.
 */
package game1;

final class UpgradeConfirmAction implements Callback {
   private RoomScreen screen;

   UpgradeConfirmAction(RoomScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      // A cost equal to the money is allowed.
      if (RoomScreen.getCost(this.screen) > TerrainMidlet.myInfo.money) {
         GameCanvas.sendDialog(Strings.notEnoughMoney());
         return;
      }

      NetworkClient.getInstance().sendSlotStates(this.screen.slotStates);
      NetworkClient.getInstance().commit();
   }
}
