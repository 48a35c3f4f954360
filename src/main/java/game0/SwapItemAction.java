/*
 * Makes the local player's current position its new home position, rebuilds the HUD, and lowers
 * the world screen's pending count by one.
 */
package game0;

final class SwapItemAction implements Action
{
	private GameWorldScreen owner;
	
	SwapItemAction(final GameWorldScreen owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final void perform() 
	{
		EntityRegistry.objects[GameWorldScreen.mySlot].homeX = EntityRegistry.objects[GameWorldScreen.mySlot].posX;
		EntityRegistry.objects[GameWorldScreen.mySlot].homeY = EntityRegistry.objects[GameWorldScreen.mySlot].posY;
		GameWorldScreen.hudManager.rebuild();
		GameWorldScreen.setPendingCount(this.owner, GameWorldScreen.getPendingCount(this.owner) - 1);
	}
}
