/*
 * Callback that sets enabled to true on the target of the owning panel's parent.
 */
package game4;

final class EnableFlagAction2 implements Callback {
   private Panel owner;

   EnableFlagAction2(Panel owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.parent.target.enabled = true;
   }
}
