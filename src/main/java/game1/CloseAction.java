/*
 * Callback that resets the given main menu's layout, then clears the canvas.
 */
package game1;

final class CloseAction implements Callback {
    private MainMenu menu;


    CloseAction(MainMenu menu) {
        this.menu = menu;
    }


    @Override
    public final void execute() {
        this.menu.resetLayout();
        GameCanvas.clean();
    }
}
