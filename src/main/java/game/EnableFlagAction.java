/*
 * Sets ready to true on the object reached through three owner links from the stored
 * StartGameTask.
 */
package game;

final class EnableFlagAction implements Action {
    private StartGameTask owner;

    EnableFlagAction(StartGameTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        this.owner.owner.owner.ready = true;
    }
}
