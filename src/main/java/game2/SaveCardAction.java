/*
 * Card submit command: empty input shows a confirm dialog that leads back to input; otherwise the
 * text becomes the second card field and is sent with the card id and the first field.
 */
package game2;

final class SaveCardAction implements Command {
    private final String[] cardFields;
    private final String cardId;

    SaveCardAction(String[] cardFields, String cardId) {
        this.cardFields = cardFields;
        this.cardId = cardId;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.panel.getText().equals("")) {
            GameCanvas.showConfirmDialog(Strings.emptyCardInput(), new ReturnToInputAction());
        } else {
            // Writes into the array passed to the constructor, so its holder sees the stored text.
            this.cardFields[1] = GameCanvas.fromInput.panel.getText();
            (new StringBuffer("[ip] String card= ")).append(this.cardId);
            GameClient.getInstance().sendCard(this.cardId, this.cardFields[0], this.cardFields[1]);
            GameCanvas.sendDialog(Strings.pleaseWait());
        }

    }
}
