/*
 * Action that submits card details: empty input reopens entry through a callback dialog; otherwise
 * the text becomes info[1], and cardId, info[0] and info[1] are sent before a wait dialog.
 */
package game3;

final class SubmitCardAction
        implements Action {

    SubmitCardAction(String[] info, String cardId) {
        this.info = info;
        this.cardId = cardId;
    }

    @Override
    public final void perform() {
        if (GameCanvas.inputForm.textField.getText().equals("")) {
            GameCanvas.sendCallbackDialog(Strings.emptyCardMessage(), new ReturnToInputCommand());
        } else {
            this.info[1] = GameCanvas.inputForm.textField.getText();
            new StringBuffer("[ip] String card= ").append(this.cardId);
            NetworkClient.getInstance().sendCard(this.cardId, this.info[0], this.info[1]);
            GameCanvas.sendDialog(Strings.pleaseWait());
        }
    }

    private final String[] info;
    private final String cardId;
}
