/*
 * Action that clears the owner MenuState's busy flag, then sends one of four engine requests
 * chosen by owner.actionType, each using owner.targetId.
 */
package game0;

final class CraftCommitAction implements Action {

   private MenuState owner;

   CraftCommitAction(MenuState owner) {
      this.owner = owner;
   }

   @Override
   public final void perform() {
      this.owner.busy = false;
      // A zero or negative type is negated into the menu action code, so actionType -2 sends code
      // 2. Only this branch shows no waiting dialog.
      if(this.owner.actionType <= 0) {
         Engine.getInstance().sendMenuAction((byte)(-this.owner.actionType), this.owner.targetId);
      } else if(this.owner.actionType == 3) {
         Engine.getInstance().sendRefresh(true, -1);
         GameCanvas.sendDialogWating(Strings.sendingMessage());
      } else if(this.owner.actionType == 5) {
         Engine.getInstance().sendLevelAction((byte)this.owner.targetId, LevelSelectScreen.secondaryInstance.level.value);
         GameCanvas.sendDialogWating(Strings.sendingMessage());
      } else {
         Engine.getInstance().sendTargetAction(this.owner.targetId);
         GameCanvas.sendDialogWating(Strings.sendingMessage());
      }

   }
}
