/*
 * Action that cancels password entry by resetting the given MainController's view, then cleaning
 * the canvas.
 */
package game3;

final class CancelCurrentPasswordAction
        implements Action {

    CancelCurrentPasswordAction(MainController screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        this.screen.resetView();
        GameCanvas.clean();
    }

    private MainController screen;
}
