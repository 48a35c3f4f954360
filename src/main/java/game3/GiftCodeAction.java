/*
 * Handles submission of a card or gift-code input form. An empty text field brings up a dialog
 * whose action returns to the input. Otherwise the text is stored in output[0]. The card "
 * giftcode" is sent at once, with a wait dialog. Any other card reopens the form with prompts[1]
 * for a further entry.
 */
package game3;

final class GiftCodeAction implements Action {

    private final String[] output;
    private final String card;
    private final String[] prompts;

    GiftCodeAction(final String[] inputArray, final String inputCard, final String[] promptItems) {
        this.output = inputArray;
        this.card = inputCard;
        this.prompts = promptItems;
    }

    @Override
    public final void perform() {
        if (GameCanvas.inputForm.textField.getText().equals("")) {
            GameCanvas.sendCallbackDialog(Strings.emptyCodeMessage(), new ReturnToInputAction());
        } else {
            this.output[0] = GameCanvas.inputForm.textField.getText();
            // The comparison includes the leading space, so only that exact string is sent
            // directly.
            if (this.card.equals(" giftcode")) {
                new StringBuffer("[in] String card= ").append(this.card);
                NetworkClient.getInstance().sendCard(this.card, this.output[0], "");
                GameCanvas.sendDialog(Strings.waitMessage());
            } else {
                // SubmitCardAction gets the same output array, so the value kept in output[0] is
                // still there for the next step.
                GameCanvas.inputForm.open(this.prompts[1], new SubmitCardAction(this.output, this.card), new CancelCardInputAction(), 1);
                GameCanvas.inputSystem = GameCanvas.inputForm;
            }
        }
    }
}
