/*
 * Opens the shared input form and makes it the canvas's active input system.
 */
package game0;

final class OpenInputAction implements Action {
    @Override
    public final void perform() {
        GameCanvas.fromInput.open(Strings.inputTitle(), new SendDirectAmountTask(), new CleanAction3(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
