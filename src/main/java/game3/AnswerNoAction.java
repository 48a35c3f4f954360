package game3;

/**
 * The "no" answer of GameCanvas.sendYesNo: it only closes the dialog.
 */
final class AnswerNoAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
