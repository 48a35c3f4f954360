package game3;

/**
 * Cancel key of the input form: closes it.
 */
final class InputCancelAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
