package game3;

/**
 * Options key of the login screen's server list: opens the options screen, as the main menu does.
 */
final class OptionsAction implements Action {

    @Override
    public final void perform() {
        if (OptionsScreen2.instance == null) {
            OptionsScreen2.instance = new OptionsScreen2();
        }
        OptionsScreen2.instance.show();
    }
}
