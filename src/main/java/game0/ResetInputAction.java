/*
 * Makes the shared text input the active input system again.
 */
package game0;

final class ResetInputAction implements Action
{
	@Override
	public final void perform() 
	{
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
