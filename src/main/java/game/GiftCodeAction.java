/*
 * Handles the first field of a card entry. An empty field shows an error dialog whose action
 * returns input to fromInput; otherwise the text is stored in values[0]. For the " giftcode" type
 * the code is sent at once, with an empty third argument, and a wait dialog appears. Any other
 * type opens a second prompt with prompts[1] and passes the shared values array on to
 * SaveCardAction.
 */
package game;

final class GiftCodeAction implements Action {
    private final String[] values;
    private final String cardType;
    private final String[] prompts;

    GiftCodeAction(String[] strArr, String str, String[] strArr2) {
        this.values = strArr;
        this.cardType = str;
        this.prompts = strArr2;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.textField.getText().equals("")) {
            GameCanvas.showDialog(Strings.emptyCodeText(), new ReturnToInputAction());
            return;
        }
        this.values[0] = GameCanvas.fromInput.textField.getText();
        StringBuffer stringBuffer;
        if (this.cardType.equals(" giftcode")) {
            stringBuffer = new StringBuffer("[in] String card= ");
            stringBuffer.append(this.cardType);
            GameController.getInstance().sendCard(this.cardType, this.values[0], "");
            GameCanvas.sendDialog(Strings.waitText());
            return;
        }
        GameCanvas.fromInput.show(this.prompts[1], new SaveCardAction(this.values, this.cardType), new CleanCallback(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
