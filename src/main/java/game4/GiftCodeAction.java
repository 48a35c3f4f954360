/*
 * Confirms the first step of a text input form. Empty text shows a message whose callback hands
 * input back to the same field. Otherwise the text goes into values[0], and the card value decides
 * between submitting at once with a waiting dialog and reusing the input for a second labelled
 * step.
 */
package game4;

final class GiftCodeAction implements Callback {

    private final String[] values;

    private final String card;

    private final String[] labels;

    GiftCodeAction(final String[] fields, final String prefix, final String[] textInputSettings) {
        this.values = fields;
        this.card = prefix;
        this.labels = textInputSettings;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.textField.getText().equals("")) {
        	GameCanvas.showMessage(Strings.emptyCodeText(), new ReturnToInputAction());
        }
        else {
            this.values[0] = GameCanvas.fromInput.textField.getText();
            // Only an exact match, leading space included, submits directly; any other card value
            // goes on to the second input step.
            if (this.card.equals(" giftcode")) {
            	StringBuffer str = new StringBuffer("[in] String card= ");
            	str.append(card);
                Game.getInstance().submitCard(card, this.values[0], "");
                GameCanvas.sendDialog(Strings.waitText());
            }
            else {
            	// SaveIpAction receives the same values array, which already holds the first
            	// entry.
            	GameCanvas.fromInput.setup(this.labels[1], new SaveIpAction(this.values, this.card), new CleanAction2(), 1);
            	GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }

}
