/*
 * Parses the input text and sends it with amount kind 0, then cleans the canvas; empty text sends
 * nothing.
 */
package game0;

final class SendDirectAmountTask implements Action {
    @Override
    public final void perform() {
        // parseInt throws on non-numeric text, in which case nothing is sent and clean() is
        // skipped.
        if (GameCanvas.fromInput.textField.getText() != null && !GameCanvas.fromInput.textField.getText().equals("")) {
            Engine.getInstance().sendAmount((byte)0, Integer.parseInt(GameCanvas.fromInput.textField.getText()));
            GameCanvas.clean();
        }

    }
}
