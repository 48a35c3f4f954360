package game3;

/**
 * Options key of the login screen's server list: opens the options screen, as the main menu does.
 */
final class OptionsAction implements Action {

    @Override
    public final void perform() {
        if (OptionsScreen.instance == null) {
            OptionsScreen.instance = new OptionsScreen();
        }
        OptionsScreen.instance.show();
    }
}
