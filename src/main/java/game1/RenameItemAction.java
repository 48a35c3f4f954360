/*
 * Callback that, for a valid selection in the menu's screen list, either shows a blocked dialog
 * while requests are pending or opens the text input prompt to rename the selected player.
 */
package game1;

final class RenameItemAction implements Callback {
  final ItemMenu menu;

  RenameItemAction(final ItemMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void execute() {
    // An index outside the list, including -1 or any index of an empty list, makes the action do
    // nothing.
    if (this.menu.screen.selectedIndex >= 0
        && this.menu.screen.selectedIndex < this.menu.screen.items.size()) {
      if (GameCanvas.pendingRequests > 0) {
        GameCanvas.sendDialog(Strings.renameBlockedText());
      } else {
        final PlayerInfo item = (PlayerInfo) this.menu.screen.items.elementAt(
            this.menu.screen.selectedIndex);
        GameCanvas.fromInput.show(
            Strings.renamePrompt() + item.playerName + ":",
            new SubmitNameAction(this),
            new ClearCanvasAction3(),
            0);
        GameCanvas.inputSystem = GameCanvas.fromInput;
      }
    }
  }
}
