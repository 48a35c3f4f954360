/*
 * Callback that runs GameCanvas.clean and keeps no state.
 */
package game1;

final class ClearScreenAction implements Callback {
	@Override
	public final void execute() {
		GameCanvas.clean();
	}
}
