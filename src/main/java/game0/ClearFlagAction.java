/*
 * Action that resets the finished flag on the lucky wheel screen it was built with.
 */
package game0;

final class ClearFlagAction implements Action {

	private LuckyWheelScreen owner;

	ClearFlagAction( LuckyWheelScreen ownerA )
	{
		owner = ownerA;
	}

	@Override
	public final void perform()
	{
		owner.finished = false;
	}
}
