/*
 * Removes the owner list's selected item when the index is in range, then recomputes maxScroll
 * from the remaining count.
 */
package game0;

final class RemoveItemAction implements Action
{
    private MainMenuAction2 task;
    
    RemoveItemAction(final MainMenuAction2 task) {
        this.task = task;
    }
    
    @Override
    public final void perform() {
        if (this.task.owner.selected >= 0 && this.task.owner.selected < this.task.owner.items.size()) {
            this.task.owner.items.removeElementAt(this.task.owner.selected);
        }
        // Each row counts as 40 pixels against a visible height of GameCanvas.height - 100. For
        // example, 10 items on a 300-high canvas give 400 - 200 = 200.
        this.task.owner.maxScroll = this.task.owner.items.size() * 40 - (GameCanvas.height - 100);
    }
}
