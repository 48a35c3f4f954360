/*
 * Callback for the last card input step: it stores the panel text in names[1], submits the card
 * with names[0] and names[1], then shows a wait dialog.
 */
package game1;

final class SaveCardAction implements Callback {
    private final String[] names;
    private final String card;

    SaveCardAction(String[] names, String card) {
        this.names = names;
        this.card = card;
    }

    @Override
    public final void execute() {
        // Empty input shows a notice whose callback restores the input, and nothing is submitted.
        if (GameCanvas.fromInput.panel.getText().equals("")) {
            GameCanvas.showNotice(Strings.emptyInputMessage(), new RestoreInputAction2());
            return;
        }

        this.names[1] = GameCanvas.fromInput.panel.getText();
        (new StringBuffer("[ip] String card= ")).append(this.card);
        NetworkClient.getInstance().submitCard(this.card, this.names[0], this.names[1]);
        GameCanvas.sendDialog(Strings.pleaseWait());
    }
}
