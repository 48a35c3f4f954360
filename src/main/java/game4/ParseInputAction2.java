package game4;

/**
 * Sets Gunner.maxCharge from the input text, using 30 when parsing fails, then marks done and
 * clears input.
 */
final class ParseInputAction2 implements Callback {
    @Override
    public final void run() {
        int value = 30;

        try {
            value = Integer.parseInt(GameCanvas.fromInput.textField.getText());
        } catch (Exception e) {
        }

        Gunner.maxCharge = value;
        SendAmountAction.done = 1;
        GameCanvas.clean();
    }
}
