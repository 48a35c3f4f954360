/*
 * Callback that passes the static GameMenu.hint to GameMenu.openUrl.
 */
package game4;

final class RunM1TaskAction implements Callback {
   private GameMenu owner;

   RunM1TaskAction(GameMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameMenu.openUrl(GameMenu.hint);
   }
}
