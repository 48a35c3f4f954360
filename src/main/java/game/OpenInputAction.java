/*
 * Opens the shared input form asking for an amount, with submit and cancel actions, and makes it
 * the active input.
 */
package game;

final class OpenInputAction implements Action {

    public final void run() {
        GameCanvas.fromInput.show(
                Strings.getEnterAmountPrompt(),
                new SubmitAmountCommand(),
                new ClearCanvasAction2(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
