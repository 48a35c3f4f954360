/*
 * Saves the given BauCuaScreen through ConfigF.instance, printing any exception's stack trace
 * instead of propagating it.
 */
package game4;

final class SaveAction implements Callback {
   private BauCuaScreen data;

   SaveAction(BauCuaScreen data) {
      this.data = data;
   }

   @Override
   public final void run() {
      try {
         ConfigF.instance.save(this.data);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
