/*
 * When a valid list entry is selected, either shows the action-locked dialog or opens the shared
 * text input, prompted with the entry's name, and makes it the active input system.
 */
package game0;

final class OpenChatInputCommand implements Action {
   final OpenItemMenuAction menuAction;

   OpenChatInputCommand(OpenItemMenuAction menuAction) {
      this.menuAction = menuAction;
   }

   @Override
   public final void perform() {
      ListMenuScreen panel = this.menuAction.panel;
      int selected = panel.selected;
      // Guards against no selection (negative) or a stale index.
      if(selected >= 0 && selected < panel.items.size()) {
         if(GameCanvas.actionLock > 0) {
            GameCanvas.sendDialog(Text.actionLockedText());
            return;
         }

         ListMenuScreen current = this.menuAction.panel;
         ListEntry entry = (ListEntry)current.items.elementAt(current.selected);
         // The submit action gets this command so it can reach the menu action.
         GameCanvas.fromInput.open(Text.inputPromptText() + entry.name + ":", new SubmitInputAction(this), new ClearScreenAction2(), 0);
         GameCanvas.inputSystem = GameCanvas.fromInput;
      }
   }
}
