/*
 * Callback that calls GameUtils.clearAllRecords when run.
 */
package game4;

final class RefreshAction3 implements Callback {
   @Override
   public final void run() {
      GameUtils.clearAllRecords();
   }
}
