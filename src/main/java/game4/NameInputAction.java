/*
 * Confirms the first step of a two-step name input. Empty text shows a message whose callback
 * reopens the text input. Otherwise values[0] takes the text, and the same input is reused for
 * labels[1], passing both arrays to RenameAction2.
 */
package game4;

final class NameInputAction implements Callback {

    private final String[] values;

   private final String[] labels;

   /**
    * ReturnAction reads this to reset the menu when the second step is cancelled.
    */
   final GameMenu owner;

    NameInputAction(final GameMenu owner,
                            final String[] fields,
                            final String[] textInputSettings) {
        this.owner = owner;
        this.values = fields;
        this.labels = textInputSettings;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.textField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyNameText(), new UseTextInputAction());
        }
        else {
            this.values[0] = GameCanvas.fromInput.textField.getText();
            GameCanvas.fromInput.setup(this.labels[1], new RenameAction2(this, this.values, this.labels), new ReturnAction(this), 2);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }

}
