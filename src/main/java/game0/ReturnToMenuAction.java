/*
 * Opens the shared list menu screen with the map screen given at construction.
 */
package game0;

final class ReturnToMenuAction implements Action
{
	private MapScreen target;
	ReturnToMenuAction(MapScreen screen)
	{
		this.target = screen;
	}

	@Override
	public final void perform()
	{
		ListMenuScreen.instance.open(this.target);
	}
}
