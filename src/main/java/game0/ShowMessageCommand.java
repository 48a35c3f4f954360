/*
 * Shows the sending dialog, then asks the engine to send a 0 byte with the id of the owner's
 * selected item.
 */
package game0;

final class ShowMessageCommand implements Action {
   private RenewMenuAction player;

   ShowMessageCommand(RenewMenuAction player) {
      this.player = player;
   }

   @Override
   public final void perform() {
      GameCanvas.sendDialog(Text.sendingText());
      Engine.getInstance().sendMessage((byte)0, this.player.owner.getSelectedItem().id);
   }
}
