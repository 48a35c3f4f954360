/*
 * Shows the battle menu singleton when performed.
 */
package game0;

final class ShowMainMenuAction implements Action{

	@Override
	public final void perform() {
		BattleMenu.instance.show();
	}
	
}
