/*
 * Routes input back to the shared text input without setting it up again.
 */
package game0;

final class ShowInputAction implements Action{

	@Override
	public final void perform() {
		GameCanvas.inputSystem = GameCanvas.fromInput;		
	}
	
}
