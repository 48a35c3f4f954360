/*
 * Opens the shared text input with a prompt, confirm and clear callbacks and the value 3, then
 * makes it the active input system.
 */
package game2;

final class InputSetupAction
implements Command {
    InputSetupAction() {
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.open(Strings.exitPrompt(), new ConfirmNameAction(), new ClearScreenCallback(), 3);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
