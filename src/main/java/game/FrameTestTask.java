/*
 * Opens the shared input prompt for the second frame setting, fills in the current
 * Soldier.labelInterval, and routes input to that prompt.
 */
package game;

final class FrameTestTask implements Action {
    @Override
    public final void run() {
        GameCanvas.fromInput.prompt(
                "Số frame 2(số frame để vẽ số)",
                new SpeedInputConfirm(),
                new ClearScreenAction4(),
                1);

        GameCanvas.fromInput.field.setText(String.valueOf(Soldier.labelInterval));
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
