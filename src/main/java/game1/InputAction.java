/*
 * Callback that checks the shared input field and then asks for confirmation under labels[1].
 * Accepting runs NameChangeAction; rejecting resets the owning main menu and clears the canvas.
 */
package game1;

final class InputAction
implements Callback {
    final MainMenu owner;
    private final String[] values;
    private final String[] labels;

    InputAction(MainMenu mainMenu, String[] stringArray, String[] stringArray2) {
        this.owner = mainMenu;
        this.values = stringArray;
        this.labels = stringArray2;
    }

    @Override
    public final void execute() {
        if (GameCanvas.fromInput.textField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new ShowInputAction());
            return;
        }
        // values[0] is written before the prompt opens so that NameChangeAction, which holds the
        // same array, reads the entered text.
        this.values[0] = GameCanvas.fromInput.textField.getText();
        GameCanvas.fromInput.showMenu(this.labels[1], new NameChangeAction(this, this.values, this.labels), new ResetClearAction(this), 2);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
