/*
 * Opens the numeric input form with a prompt, giving the confirm handler this action and a
 * separate cancel handler.
 */
package game3;

final class InputAction implements Action {
    final RoomSubMenuAction owner;

    InputAction(RoomSubMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        GameCanvas.inputForm.open(Strings.numberInputPrompt(), new NumberInputAction(this), new CancelStakeInputAction(), 1);
        GameCanvas.inputSystem = GameCanvas.inputForm;
    }
}
