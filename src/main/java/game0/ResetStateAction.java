/*
 * Clears the canvas first, then switches the session owner's login screen to panel 1, hiding
 * caroPanel and making passPanel the active screen.
 */
package game0;

final class ResetStateAction implements Action {
    private SaveAccountAction state;

    ResetStateAction(SaveAccountAction session) {
        this.state = session;
    }

    @Override
    public final void perform() {
        GameCanvas.clean();
        LoginScreen menu = this.state.owner;
        menu.selectedPanel = 1;
        menu.caroPanel.visible = false;
        menu.passPanel.visible = true;
        menu.activeScreen = menu.passPanel.screen;
    }
}
