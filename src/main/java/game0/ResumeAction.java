/*
 * Marks the owner's screen as confirmed, clears the canvas, then runs the action of that screen's
 * right command.
 */
package game0;

final class ResumeAction implements Action {

	private GameHost owner;

	ResumeAction( GameHost ownerA )
	{
		owner = ownerA;
	}

	@Override
	public final void perform()
	{
		owner.screen.confirmed = true;

		GameCanvas.clean();

		owner.screen.rightCmd.action.perform();
	}
}
