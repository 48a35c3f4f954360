/*
 * Opens the shared number input with Player.bulletLimit filled in as the starting text, asks for a
 * maximum frame count, and makes that input the active input system.
 */
package game0;

final class FrameMaxAction implements Action {

	@Override
	public final void perform()
	{
		GameCanvas.fromInput.open( "Số frame max(-1 để vẽ full map)",
				new InputPriceCommand(), new CancelFrameMaxAction(), 1 );

		GameCanvas.fromInput.menu.setText( String.valueOf( Player.bulletLimit ) );

		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
