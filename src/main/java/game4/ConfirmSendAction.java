/*
 * Callback that shows a waiting dialog, then sends the equip IDs held by the linked screen's state
 * as an equip request.
 */
package game4;

final class ConfirmSendAction implements Callback {
   private VerifyAction chatScreen;

   ConfirmSendAction(VerifyAction chatScreen) {
      this.chatScreen = chatScreen;
   }

   @Override
   public final void run() {
    EquipScreen2 screen = this.chatScreen.state;
    GameCanvas.sendDialogWating(Strings.waitingText());
      Game.getInstance().sendEquipRequest(screen.equipIds);
   }
}
