/*
 * Flips Soldier.showDebugInfo, then calls Soldier.saveData.
 */
package game;

final class ToggleFlagAction implements Action {
    @Override
    public final void run() {
        Soldier.showDebugInfo = !Soldier.showDebugInfo;
        Soldier.saveData();
    }
}
