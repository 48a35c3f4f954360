/*
 * Stores the typed number as CombatUnit.maxTrailPoints and saves the settings. If the text is
 * empty, non-numeric or outside the short range, 100 is used.
 */
package game3;

final class QuantityInputAction implements Action {
    @Override
    public final void perform() {
        short value = 100;
        try {
            value = Short.parseShort(GameCanvas.inputForm.textField.getText());
        } catch (Exception e) {
        }
        CombatUnit.maxTrailPoints = value;
        GameCanvas.clean();
        CombatUnit.saveSettings();
    }
}
