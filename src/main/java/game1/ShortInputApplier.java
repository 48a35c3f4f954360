package game1;

final class ShortInputApplier implements Callback {

    @Override
    public final void execute() {
        // falls back to 100 when the entered text is not a valid short
        short value = 100;

        try {
            value = Short.parseShort(GameCanvas.fromInput.textBox.getText());
        } catch (Exception e) {
        }

        // Numbers outside the short range also fail parsing, so they become 100 too.
        Unit.lineStep = value;
        GameCanvas.clean();
        Unit.saveSettings();
    }
}
