package game0;

/**
 * Handles the first field of a code prompt. Empty text shows an alert that returns input to the
 * prompt; otherwise the text is stored in values[0]. For the " giftcode" key the code is sent at
 * once and a wait dialog appears. For any other key the input reopens with labels[1] to collect a
 * second value, which ConfirmCardAction handles.
 */
final class InputAction2 implements Action {
    private final String[] values;
    private final String key;
    private final String[] labels;

    InputAction2(final String[] values, final String key, final String[] labels) {
        this.values = values;
        this.key = key;
        this.labels = labels;
    }

    @Override
    public final void perform() {
        // Only the exact empty string is rejected, so text made of spaces is accepted.
        if (GameCanvas.fromInput.menu.getText().equals("")) {
            GameCanvas.showAlert(Strings.emptyCodeText(), new ShowInputAction2());
        }
        else {
            this.values[0] = GameCanvas.fromInput.menu.getText();
            // The match is exact, including the leading space in the key.
            if (this.key.equals(" giftcode")) {
                final StringBuffer buf = new StringBuffer("[in] String card= ");
                buf.append(this.key);
                Engine.getInstance().sendCard(this.key, this.values[0], "");
                GameCanvas.sendDialog(Strings.waitText());
            }
            else {
                GameCanvas.fromInput.open(this.labels[1], new ConfirmCardAction(this.values, this.key), new CanvasCleanAction2(), 1);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }
}
