/*
 * Action that enters the GameScreen3 singleton screen when run.
 */
package game;

final class ClearCacheAction implements Action {
   @Override
   public final void run() {
      GameScreen3.instance.enter();
   }
}
