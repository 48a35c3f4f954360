/*
 * Menu action that clears the canvas through GameCanvas.clean when performed.
 */
package game0;

final class ClearScreenAction implements Action{

	@Override
	public final void perform() {
		GameCanvas.clean();		
	}
	
}
