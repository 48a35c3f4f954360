package game3;

final class PortSubmitAction implements Action {
    PortSubmitAction() {
    }

    @Override
    public final void perform() {
        // Falls back to 100 when the entered text is not a valid short
        short spacing = 100;
        try {
            // Non-numeric text or values outside -32768..32767 throw, keeping the default.
            spacing = Short.parseShort(GameCanvas.inputForm.textField.getText());
        } catch (Exception e) {
        }
        CombatUnit.trailSpacing = spacing;
        GameCanvas.clean();
        CombatUnit.saveSettings();
    }
}
