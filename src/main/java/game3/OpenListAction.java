package game3;

/**
 * Shows the options-title notice; its OK runs SetFlagAction (GameScreen.phase = 1).
 */
final class OpenListAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.sendCallbackDialog(Strings.optionsTitle(), new SetFlagAction());
    }
}
