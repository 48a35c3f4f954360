/*
 * Sends the shared input field's integer as amount type 1 and clears; null or empty text does
 * nothing.
 */
package game4;

final class SendSecondInputAction implements Callback {
    @Override
    public void run() {
        if (GameCanvas.fromInput.textField.getText() != null && !GameCanvas.fromInput.textField.getText().equals("")) {
            // Non-numeric text throws NumberFormatException out of run.
            Game.getInstance().sendAmount((byte)1, Integer.parseInt(GameCanvas.fromInput.textField.getText()));
            GameCanvas.clean();
        }

    }
}
