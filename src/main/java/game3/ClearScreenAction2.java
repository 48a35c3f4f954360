package game3;

/**
 * Only calls GameCanvas.clean. It changes no other state.
 */
final class ClearScreenAction2 implements Action {

    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
