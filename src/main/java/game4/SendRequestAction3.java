/*
 * Sends request bytes 1 and 0 with the name of the entry selected in the owning ShowYesNoAction's
 * list.
 */
package game4;

final class SendRequestAction3 implements Callback {
   private ShowYesNoAction owner;

   SendRequestAction3(ShowYesNoAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Game.getInstance().sendRequest((byte)1, (byte)0, this.owner.list.getSelected().name);
   }
}
