/*
 * Action that stores the typed trail step in Player, clears the canvas and saves settings.
 */
package game0;

final class NumberInputAction implements Action {
    @Override
    public final void perform() {
        // Kept when parsing the text fails.
        short trailStep = 100;
        try {
            trailStep = Short.parseShort(GameCanvas.fromInput.textField.getText());
        } catch (Exception e) {
        }
        Player.trailStep = trailStep;
        GameCanvas.clean();
        Player.saveSettings();
    }
}
