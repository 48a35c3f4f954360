package game3;

/**
 * Shows the info dialog and changes nothing else.
 */
final class ShowInfoAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.infoMessage());
    }
}
