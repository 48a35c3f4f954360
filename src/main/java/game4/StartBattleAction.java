/*
 * Callback that calls startBattle on the shared GameMenu instance.
 */
package game4;

final class StartBattleAction implements Callback {
   @Override
   public final void run() {
      GameMenu.instance.startBattle();
   }
}
