/*
 * Action that calls update on the GameState2 menu it was created with.
 */
package game0;

final class UpdateAction implements Action {

	private GameState2 menu;

	UpdateAction( GameState2 menuA )
	{
		menu = menuA;
	}

	@Override
	public final void perform()
	{
		menu.update();
	}
}
