/*
 * Performing this action just calls GameCanvas.clean; it keeps no state.
 */
package game3;

final class CleanAction implements Action {
	@Override
	public final void perform() {
		GameCanvas.clean();
	}
}
