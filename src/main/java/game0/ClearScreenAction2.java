package game0;

/**
 * Action that does nothing on perform except call GameCanvas.clean().
 */
final class ClearScreenAction2 implements Action {
    @Override public final void perform() {
        GameCanvas.clean();
    }
}
