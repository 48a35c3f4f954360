/*
 * Reads the input field as a short, storing 100 when parsing fails (empty, non-numeric or out of
 * range), then closes the input and saves settings.
 */
package game0;

final class InputPriceCommand implements Action {
    @Override
    public final void perform() {
        short value = 100;

        try {
            value = Short.parseShort(GameCanvas.fromInput.textField.getText());
        } catch (Exception e) {
        }

        Player.bulletLimit = value;
        GameCanvas.clean();
        Player.saveSettings();
    }
}
