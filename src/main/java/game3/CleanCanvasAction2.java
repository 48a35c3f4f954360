package game3;

/**
 * Stateless; every perform clears the shared GameCanvas.
 */
final class CleanCanvasAction2 implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
