/*
 * Delegates directly to the held MenuState's refresh when performed.
 */
package game0;

final class RefreshAction2 implements Action {
    private MenuState panel;

    RefreshAction2(MenuState panel) {
        this.panel = panel;
    }

    @Override
    public final void perform() {
        this.panel.refresh();
    }
}
