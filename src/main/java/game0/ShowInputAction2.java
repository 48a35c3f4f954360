package game0;

/**
 * Routes input back to the shared fromInput field, leaving its text as it was.
 */
final class ShowInputAction2 implements Action {
    @Override
    public final void perform() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
