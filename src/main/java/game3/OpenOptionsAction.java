package game3;

/**
 * Options entry of the login screen's menu: opens the options screen, as the main menu does.
 */
final class OpenOptionsAction implements Action {
    private MainMenuAction owner;

    OpenOptionsAction(MainMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (OptionsScreen.instance == null) {
            OptionsScreen.instance = new OptionsScreen();
        }
        OptionsScreen.instance.show();
    }
}
