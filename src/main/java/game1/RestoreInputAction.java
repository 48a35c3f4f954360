package game1;

final class RestoreInputAction
implements Callback {
    @Override
    public final void execute() {
        // Makes the shared input the active input system again.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
