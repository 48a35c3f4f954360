/*
 * Callback that marks the battle screen as closing, runs GameCanvas.clean, then fires that
 * screen's right soft key action, which must exist.
 */
package game1;

final class CloseAndNotifyAction implements Callback {
   private StartBattleAction owner;

   CloseAndNotifyAction(StartBattleAction battleAction) {
      this.owner = battleAction;
   }

   @Override
   public final void execute() {
      this.owner.screen.closing = true;
      GameCanvas.clean();
      this.owner.screen.rightSoftKey.action.execute();
   }
}
