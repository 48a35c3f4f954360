/*
 * Checks the input field's text before sending it as a name: text under four characters gets a
 * too-short dialog; otherwise a waiting dialog shows and the text is sent.
 */
package game;

final class SubmitNameAction2 implements Action {
    @Override
    public final void run() {
        // "abc" is rejected and "abcd" is sent; spaces count toward the length because the text is
        // not trimmed.
        if (GameCanvas.fromInput.textField.getText().length() < 4) {
            GameCanvas.sendDialog(Texts.inputTooShortMessage());
        } else {
            GameCanvas.sendDialogWating(Texts.pleaseWaitMessage());
            GameClient.getInstance().sendName(GameCanvas.fromInput.textField.getText());
        }
    }
}
