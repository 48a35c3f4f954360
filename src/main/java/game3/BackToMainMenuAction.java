package game3;

/**
 * Stateless; every perform shows the shared MainController instance.
 */
final class BackToMainMenuAction implements Action {
    @Override
    public final void perform() {
        // Before the first login (options opened from the login screen's menu) there is no main
        // menu yet: back to the login screen.
        (MainController.instance != null ? (BaseScreen) MainController.instance : LoginScreen.instance).show();
    }
}
