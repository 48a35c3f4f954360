/*
 * Makes passPanel the visible, active panel 1 of the login screen and hides caroPanel, clearing
 * the canvas only afterwards.
 */
package game0;

final class StartGameAction implements Action {
    private LoginScreen state;

    StartGameAction(LoginScreen menu) {
        this.state = menu;
    }

    @Override
    public final void perform() {
        LoginScreen menu = this.state;
        menu.selectedPanel = 1;
        menu.caroPanel.visible = false;
        menu.passPanel.visible = true;
        menu.activeScreen = menu.passPanel.screen;
        GameCanvas.clean();
    }
}
