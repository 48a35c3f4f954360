package game3;

/**
 * Shows a new options screen under the options title.
 */
final class OpenListAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.showScreen(Strings.optionsTitle(), new OptionsScreen());
    }
}
