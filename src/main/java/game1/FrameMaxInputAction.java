/*
 * Callback that opens the shared numeric prompt prefilled with Unit.bestScore, with SetLimitAction
 * on OK and InputCancelAction on cancel, and makes it the active input system.
 */
package game1;

final class FrameMaxInputAction implements Callback {

    @Override
    public final void execute() {
        GameCanvas.fromInput.prompt("S\u1ed1 frame max(-1 \u0111\u1ec3 v\u1ebd full map)", new SetLimitAction(), new InputCancelAction(), 1);
        GameCanvas.fromInput.inputField.setText(String.valueOf(Unit.bestScore));
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
