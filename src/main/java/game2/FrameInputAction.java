/*
 * Opens the shared input form for a maximum frame count and makes it the active input.
 */
package game2;

final class FrameInputAction implements Command {

    
    FrameInputAction() {
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.setup("Số frame max(-1 để vẽ full map)", new ParseQuantityAction(), new CloseInputAction(), 1);
        // This comes after setup because setup empties the field.
        GameCanvas.fromInput.menu.setText("" + Unit.maxSegments);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
