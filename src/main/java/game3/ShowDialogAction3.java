package game3;

/**
 * Sends the confirmation text to GameCanvas.sendDialog when performed.
 */
final class ShowDialogAction3
implements Action {
    ShowDialogAction3() {
    }

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.confirmText());
    }
}
