/*
 * Opens the shared text input with the input prompt and makes it the active input receiver.
 */
package game2;

final class ShowInputAction2 implements Action {
    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.inputPrompt(), new SubmitNameAction(), new ClearCanvasAction4(), 3);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
