/*
 * Sends the id of the level under the level select screen's cursor to the engine, shows a success
 * dialog, then pauses that screen.
 */
package game0;

final class ConfirmSelectAction implements Action
{
	private LevelSelectScreen owner;
	
	ConfirmSelectAction(final LevelSelectScreen owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final void perform() 
	{
		Engine.getInstance().selectLevel(((LevelInfo)this.owner.items.elementAt(this.owner.selectedIndex)).id);
		GameCanvas.sendDialog(Text.getSuccessMessage());
		LevelSelectScreen.isPaused = true;
	}
}
