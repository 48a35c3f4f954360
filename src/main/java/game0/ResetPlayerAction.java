/*
 * Puts the loaded game's world in mode 2, sets its target to the spawn's id, and moves its
 * position back to the start coordinates.
 */
package game0;

final class ResetPlayerAction implements Action {

	private LoadGameRunnable owner;

	ResetPlayerAction( LoadGameRunnable ownerA )
	{
		owner = ownerA;
	}

	@Override
	public final void perform()
	{
		LoadGameRunnable.getGame( owner ).world.mode = 2;
		LoadGameRunnable.getGame( owner ).world.targetId = LoadGameRunnable.getGame( owner ).world.spawn.id;
		LoadGameRunnable.getGame( owner ).world.posX = LoadGameRunnable.getGame( owner ).world.startX;
		LoadGameRunnable.getGame( owner ).world.posY = LoadGameRunnable.getGame( owner ).world.startY;
	}
}
