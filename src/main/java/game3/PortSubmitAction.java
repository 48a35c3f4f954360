package game3;

final class PortSubmitAction implements Action {
    PortSubmitAction() {
    }

    @Override
    public final void perform() {
        // Falls back to 100 when the entered text is not a valid short
        short s = 100;
        try {
            // Non-numeric text or values outside -32768..32767 throw, keeping the default.
            s = Short.parseShort(GameCanvas.fromInput.textField.getText());
        } catch (Exception e) {
        }
        CombatUnit.trailSpacing = s;
        GameCanvas.clean();
        CombatUnit.saveSettings();
    }
}
