/*
 * Shows a request-sent dialog, then sends item action 0 with the selected item's weight narrowed
 * to short, so weights above 32767 wrap.
 */
package game4;

final class RemoveItemAction2 implements Callback {
   private ConfirmPromptAction owner;

   RemoveItemAction2(ConfirmPromptAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameCanvas.sendDialog(Strings.requestSentMessage());
      Game.getInstance().sendItemAction((byte)0, null, (short)this.owner.owner.selectedItem().weight, (byte)0);
   }
}
