/*
 * Action that calls close on the shared BattleMenu instance when performed.
 */
package game0;

final class CloseAction implements Action {

	@Override
	public final void perform()
	{
		BattleMenu.instance.close();
	}
}
