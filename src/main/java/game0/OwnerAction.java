/*
 * Sends a move request with the owner screen's info id narrowed to a byte, plus arguments 1 and
 * -1.
 */
package game0;

final class OwnerAction implements Action {
   private Texture owner;

   OwnerAction(Texture owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      Engine.getClient().sendMove((byte)((int)this.owner.screen.getInfo().id), (byte)1, (byte)-1);
   }
}
