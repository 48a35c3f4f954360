/*
 * Parses the input field as an integer (30 on any parse failure), stores it in Soldier.reloadTime,
 * sets ShootPowerAction.execute, then calls GameCanvas.clean.
 */
package game;

final class ParseIntInputAction implements Action {
    @Override
    public final void run() {
        int value = 30;

        try {
            value = Integer.parseInt(GameCanvas.fromInput.textField.getText());
        } catch (Exception e) {
        }

        Soldier.reloadTime = value;
        ShootPowerAction.execute = 1;
        GameCanvas.clean();
    }
}
