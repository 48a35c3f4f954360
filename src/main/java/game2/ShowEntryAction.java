/*
 * Command acting on the selected entry of UnitListScreen's static list, doing nothing when the
 * list is empty. After recording the entry's type and label, an active entry opens a text prompt
 * whose result goes to SendMessageAction; any other entry sends a request with an empty string at
 * once and shows a notice.
 */
package game2;

final class ShowEntryAction implements Command {
   ShowEntryAction(UnitListScreen owner) {
      this.owner = owner;
   }

   private UnitListScreen owner;

   @Override
   public final void run() {
      if (UnitListScreen.items.size() != 0) {
         UnitListScreen screen = this.owner;
         PlayerData entry = (PlayerData)UnitListScreen.items.elementAt(UnitListScreen.selected);
         UnitListScreen.setMessage(entry.type, entry.label);
         if (entry.active) {
            GameCanvas.fromInput.prompt(Strings.namePrompt() + ":", new SendMessageAction(screen, entry), new EmptyInputCallback(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
         } else {
            MapScreen.coins = screen.level;
            GameClient.getInstance().sendRequest(screen.level, entry.type, "");
            GameCanvas.showNotice(Strings.purchaseDone());
         }
      }
   }
}
