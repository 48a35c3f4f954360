/*
 * Runs GameUtil.deleteAllRecords when triggered and keeps no state.
 */
package game;

final class ReloadAction implements Action {
    @Override
    public final void run() {
        GameUtil.deleteAllRecords();
    }
}
