/*
 * Callback that runs equipSelected on the EquipScreen2 it was built with.
 */
package game4;

final class FlushAction implements Callback {
   private EquipScreen2 owner;

   FlushAction(EquipScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.equipSelected();
   }
}
