/*
 * Stores the owning screen through ConfigF.store.save. Any exception is printed, and the task
 * returns without retrying.
 */
package game;

final class SaveTask implements Action {
    private BauCuaScreen owner;

    SaveTask(BauCuaScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            ConfigF.store.save(this.owner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
