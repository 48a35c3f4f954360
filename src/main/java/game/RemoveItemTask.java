/*
 * Removes the selected item from the owning menu screen and then recomputes how far that menu may
 * scroll.
 */
package game;

final class RemoveItemTask implements Action {
    private ClearMenuAction owner;

    RemoveItemTask(ClearMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MenuScreen screen = this.owner.owner;

        int i = screen.selectedIndex;

        // The bounds check skips the removal when the selection is out of range, but maxScroll is
        // still recomputed.
        if (i >= 0 && i < screen.items.size()) {
            this.owner.owner.items.removeElementAt(this.owner.owner.selectedIndex);
        }

        // Each item takes 40 pixels against a view of height minus 100. Example: 5 items at height
        // 300 give 200 - 200 = 0, and fewer items give a negative value.
        this.owner.owner.maxScroll =
                this.owner.owner.items.size() * 40
                        - (GameCanvas.hieght - 100);
    }
}
