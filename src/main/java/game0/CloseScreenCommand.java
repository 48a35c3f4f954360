/*
 * Clears GameCanvas.inputSystem, resets the battle menu layout when the current screen is in
 * battle, then runs the wrapped next action.
 */
package game0;

final class CloseScreenCommand implements Action {
   private final Action next;

   CloseScreenCommand(Action next) {
      this.next = next;
   }

   @Override
   public final void perform() {
      GameCanvas.inputSystem = null;
      if(GameCanvas.cScreen.inBattle) {
         BattleMenu.instance.resetLayout();
      }

      this.next.perform();
   }
}
