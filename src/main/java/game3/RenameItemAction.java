package game3;

final class RenameItemAction implements Action {
  final MenuState owner;

  RenameItemAction(MenuState owner) {
    this.owner = owner;
  }

  @Override
  public final void perform() {
    MenuState state = this.owner;
    // Only a valid selected entry is renamed. While delayTimer is above 0 a busy dialog is shown
    // instead, and the prompt includes the player's current name.
    if (state.selectedIndex >= 0 && state.selectedIndex < state.items.size()) {
      if (GameCanvas.delayTimer > 0) {
        GameCanvas.sendDialog(Strings.busyText());
      } else {
        PlayerState player = (PlayerState)this.owner.items.elementAt(this.owner.selectedIndex);
        GameCanvas.inputForm.open(Strings.renamePrompt() + player.name + ":", new RenameAction(this), new InputCloseAction(), 0);
        GameCanvas.inputSystem = GameCanvas.inputForm;
      }
    }
  }
}
