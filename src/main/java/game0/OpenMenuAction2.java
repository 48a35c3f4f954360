/*
 * Asks the engine to open screen number 6.
 */
package game0;

final class OpenMenuAction2 implements Action
{
	@Override
	public final void perform() 
	{
		Engine.getInstance().openScreen(6);
	}
}
