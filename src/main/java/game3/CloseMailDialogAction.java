package game3;

/**
 * Only calls GameCanvas.clean. It changes no other state.
 */
final class CloseMailDialogAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
