/*
 * Sends request code 1 with -1 and null payloads, then clears the owner's selections and calls
 * GameCanvas.clean.
 */
package game;

final class LeaveCommand implements Action {
   private EquipScreen owner;

   LeaveCommand(EquipScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameController.getInstance().sendRequest((byte)1, (byte)-1, null, null);
      this.owner.clearSelections();
      GameCanvas.clean();
   }
}
