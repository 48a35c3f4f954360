/*
 * Submits a card through a shared two-slot array: slot 0 was filled earlier, slot 1 receives the
 * fromInput text, and both go to sendCard with the stored card value.
 */
package game;

final class SaveCardAction implements Action {
    private final String[] values;
    private final String card;

    SaveCardAction(String[] values, String card) {
        this.values = values;
        this.card = card;
    }

    @Override
    public final void run() {
        // Empty input shows an alert that retries through RetryCardInputAction and sends nothing.
        if (GameCanvas.fromInput.textField.getText().equals("")) {
            GameCanvas.showAlert(Strings.emptyCardText(), new RetryCardInputAction());
        } else {
            this.values[1] = GameCanvas.fromInput.textField.getText();
            new StringBuffer("[ip] String card= ").append(this.card);
            GameController.getInstance().sendCard(this.card, this.values[0], this.values[1]);
            // The wait dialog is shown only after the send request has been issued.
            GameCanvas.sendDialog(Strings.waitText());
        }

    }
}
