/*
 * Stores the typed amount in Soldier.maxSegments, clears the screen and saves the data.
 */
package game;

final class SetAmountFromInputAction implements Action {

    public final void run() {
        short amount = 100;
        try {
            // Empty, non-numeric or out-of-range text throws here, so the default 100 is kept.
            amount = Short.parseShort(GameCanvas.fromInput.input.getText());
        } catch (Exception e) {
            ;
        }

        Soldier.maxSegments = amount;
        GameCanvas.clean();
        Soldier.saveData();
    }
}
