/*
 * Calls refresh() on the view held by the given GameState.
 */
package game0;

final class RefreshAction5 implements Action
{
    private GameState task;
    
    RefreshAction5(final GameState task) {
        this.task = task;
    }
    
    @Override
    public final void perform() {
        this.task.view.refresh();
    }
}
