package game3;

/**
 * The "no" answer of GameCanvas.sendYesNo: it only closes the dialog.
 */
final class YesAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
