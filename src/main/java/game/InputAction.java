/*
 * Opens the input form with the input title, SubmitTextAction2 on submit and CancelInputAction on
 * cancel, and makes it active.
 */
package game;

final class InputAction implements Action {
    @Override
    public final void run() {
        GameCanvas.fromInput.open(Texts.inputTitle(), (Action)(new SubmitTextAction2()), (Action)(new CancelInputAction()), 0);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
