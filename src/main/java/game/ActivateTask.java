/*
 * Runs the action stored in the owner list's action field each time this task runs.
 */
package game;

final class ActivateTask implements Action {
    private ItemList owner;

    ActivateTask(ItemList owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.action.run();
    }
}
