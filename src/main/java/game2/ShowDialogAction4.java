package game2;

/**
 * Shows the help text in a game dialog through GameCanvas.sendDialog.
 */
final class ShowDialogAction4 implements Action {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.helpText());
    }
}
