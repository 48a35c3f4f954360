/*
 * If the shared input's text field is the owning screen's name field, opens name entry and makes
 * it the active input. Otherwise it resets the name field to the stored player name.
 */
package game0;

final class InputSwitchTask implements Action {
    final MainMenuAction owner;

    InputSwitchTask(MainMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
    	if (GameCanvas.fromInput.textField.equals(owner.owner.nameField)) {
    		// ConfirmNameAction and ClearScreenTask are the two callbacks handed to the input.
    		GameCanvas.fromInput.show(Strings.nameInputTitle(), new ConfirmNameAction(this), new ClearScreenTask(), 3);
    		GameCanvas.inputSystem = GameCanvas.fromInput;
    	} else {
    		owner.owner.nameField.setText(TerrainMidlet.myInfo.name);
    	}
    }
}
