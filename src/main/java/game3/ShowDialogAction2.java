package game3;

/**
 * Shows the not-available dialog and changes nothing else.
 */
final class ShowDialogAction2 implements Action {

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.notAvailableMessage());
    }
}
