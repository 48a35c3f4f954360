/*
 * Opens a text prompt naming the player selected in the outer menu, after checking the selection
 * is in range and no input cooldown is running; submitting goes to SubmitNameAction and cancelling
 * to ResetCanvasAction2.
 */
package game;

final class NameInputAction implements Action {
    final ShowOptionsAction menuHolder;

    NameInputAction(ShowOptionsAction menuHolder) {
        this.menuHolder = menuHolder;
    }

    @Override
    public final void run() {
        if (this.menuHolder.outer.selectedIndex < 0 || this.menuHolder.outer.selectedIndex >= this.menuHolder.outer.items.size()) {
            return;
        }
        if (GameCanvas.inputCooldown > 0) {
            GameCanvas.sendDialog(Strings.inputCooldownText());
            return;
        }

        PlayerInfo player = (PlayerInfo) this.menuHolder.outer.items.elementAt(this.menuHolder.outer.selectedIndex);
        GameCanvas.fromInput.open(Strings.inputPromptText() + player.playerName + (":"), new SubmitNameAction(this), new ResetCanvasAction2(), 0);

        // Routes canvas input to the prompt just opened.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
