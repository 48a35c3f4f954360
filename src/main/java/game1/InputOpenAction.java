/*
 * Opens the shared input box with deposit and clear callbacks, then makes it the active input.
 */
package game1;

final class InputOpenAction implements Callback {

    @Override
    public final void execute() {
        GameCanvas.fromInput.open(Strings.inputPrompt(), new DepositAmountAction(), new ClearCanvasAction4(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
