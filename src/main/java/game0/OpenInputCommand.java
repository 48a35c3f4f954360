/*
 * Opens the amount prompt, with SendAmountTask on confirm and ClearAction2 on cancel, and routes
 * input to it.
 */
package game0;

final class OpenInputCommand implements Action {
    @Override
    public final void perform() {
        GameCanvas.fromInput.show(Text.amountPromptText(), new SendAmountTask(), new ClearAction2(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
