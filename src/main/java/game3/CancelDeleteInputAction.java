/*
 * Handles cancel only by calling GameCanvas.clean.
 */
package game3;

final class CancelDeleteInputAction implements Action {
	@Override
	public final void perform() {
		GameCanvas.clean();
	}
}
