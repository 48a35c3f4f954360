/*
 * Calls BattleMenu.openUrl with the static currentLabel when performed.
 */
package game0;

final class ResetAction6 implements Action {

   private BattleMenu owner;

   ResetAction6(BattleMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      BattleMenu.openUrl(BattleMenu.currentLabel);
   }
}
