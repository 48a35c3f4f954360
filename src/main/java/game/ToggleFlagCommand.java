/*
 * Flips Soldier.showHpText, then calls Soldier.saveData.
 */
package game;

final class ToggleFlagCommand implements Action {
   ToggleFlagCommand() {
   }

   @Override
   public final void run() {
      Soldier.showHpText = !Soldier.showHpText;
      Soldier.saveData();
   }
}
