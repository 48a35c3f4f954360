/*
 * Runs the selection screen's goBack when this action is triggered.
 */
package game;

final class RefreshAction3 implements Action {
    private SelectionScreen screen;

    RefreshAction3(SelectionScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.goBack();
    }
}
