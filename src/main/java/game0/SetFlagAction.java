/*
 * Action that sets soundOn to true on the screen reached through its owner's menu.
 */
package game0;

final class SetFlagAction implements Action {

	private SoundOnAction owner;

	SetFlagAction( SoundOnAction ownerA )
	{
		owner = ownerA;
	}

	@Override
	public final void perform()
	{
		owner.menu.screen.soundOn = true;
	}
}
