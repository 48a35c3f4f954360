/*
 * Applies the highlighted ItemListScreen entry. An enabled entry opens a name prompt whose send
 * action finishes the choice; otherwise the selection is sent at once with an empty name.
 */
package game;

final class ConfirmSelectedAction implements Action {
   private ItemListScreen owner;

   ConfirmSelectedAction(ItemListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // With an empty list nothing happens; without this check elementAt would throw.
      if (ItemListScreen.items.size() != 0) {
         ItemListScreen screen = this.owner;
         MenuEntry entry = (MenuEntry)ItemListScreen.items.elementAt(ItemListScreen.selectedIndex);
         ItemListScreen.setStatus(entry.kind, entry.text);
         if (entry.enabled) {
            GameCanvas.fromInput.prompt(Strings.namePrompt() + ":", new SendInputMessageAction(screen, entry), new CancelInputAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
         } else {
            // The screen's level is stored in the shared GameScreen3.gold before being sent.
            GameScreen3.gold = screen.level;
            GameController.getInstance().sendSelection(screen.level, entry.kind, "");
            GameCanvas.showMessage(Strings.equipMessage());
         }
      }
   }
}
