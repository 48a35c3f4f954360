/*
 * Command that calls GameCanvas.clean() and then clears the given item list screen's selection.
 */
package game2;

final class CloseAction implements Command {
    private ItemListScreen4 screen;

    CloseAction(ItemListScreen4 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        this.screen.clearSelection();
    }
}
