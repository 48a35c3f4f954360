package game0;

/**
 * Action that clears the canvas by calling GameCanvas.clean() when performed.
 */
final class ClearAction2 implements Action {
    @Override
    public void perform() {
        GameCanvas.clean();
    }
}
