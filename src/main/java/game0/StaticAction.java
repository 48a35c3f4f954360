/*
 * Calls activate on the static BattleMenu.instance when performed.
 */
package game0;

final class StaticAction implements Action {
	@Override
	public final void perform() {
		BattleMenu.instance.activate();
	}
}
