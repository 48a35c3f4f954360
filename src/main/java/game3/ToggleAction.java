/*
 * Flips CombatUnit.showDebug, then calls saveSettings.
 */
package game3;

final class ToggleAction implements Action {

    @Override
    public final void perform() {
        CombatUnit.showDebug = !CombatUnit.showDebug;
        CombatUnit.saveSettings();
    }
}
