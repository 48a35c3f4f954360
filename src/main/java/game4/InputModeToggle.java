/*
 * When the shared input prompt's field is the owner's name field, shows that prompt with submit
 * and close actions and makes it the active input; otherwise resets the name field to the player's
 * name.
 */
package game4;

final class InputModeToggle implements Callback {
    final OptionsMenuAction owner;

    InputModeToggle(OptionsMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.textField.equals(this.owner.owner.nameField)) {
            GameCanvas.fromInput.show(Strings.inputTitle(), new InputSubmitAction(this), new CloseAction(), 3);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else {
            this.owner.owner.nameField.setText(TerrainMidlet.myInfo.name);
        }
    }
}
