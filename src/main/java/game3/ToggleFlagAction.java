/*
 * Flips CombatUnit.showHpText, then calls saveSettings to store the change.
 */
package game3;

final class ToggleFlagAction implements Action {
	@Override
	public final void perform() {
		CombatUnit.showHpText = !CombatUnit.showHpText;
		CombatUnit.saveSettings();
	}
}
