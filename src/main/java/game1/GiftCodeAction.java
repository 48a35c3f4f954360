/*
 * Callback run when a code is submitted from the shared input field. Empty input only shows a
 * message. Otherwise the text goes into values[0] and is then either sent to the server as a gift
 * code or passed to a save-card confirmation prompt, depending on key.
 */
package game1;

final class GiftCodeAction
implements Callback {
    private final String[] values;
    private final String key;
    private final String[] labels;

    GiftCodeAction(String[] stringArray, String string, String[] stringArray2) {
        this.values = stringArray;
        this.key = string;
        this.labels = stringArray2;
    }

    @Override
    public final void execute() {
        // Empty text stores nothing, and the message's callback puts key input back on the input
        // field.
        if (GameCanvas.fromInput.textField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyCodeText(), new ShowInputAction2());
            return;
        }
        this.values[0] = GameCanvas.fromInput.textField.getText();
        if (this.key.equals(" giftcode")) {
            new StringBuffer("[in] String card= ").append(this.key);
            NetworkClient.getInstance().sendGiftCode(this.key, this.values[0], "");
            GameCanvas.sendDialog(Strings.waiting());
        } else {
            // Other keys show a second prompt labelled labels[1]; SaveCardAction gets the same
            // values array, so it sees the text stored above.
            GameCanvas.fromInput.showMenu(this.labels[1], new SaveCardAction(this.values, this.key), new CleanCanvasAction(), 1);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
}
