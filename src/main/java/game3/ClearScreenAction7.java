package game3;

/**
 * Only calls GameCanvas.clean; it touches no other state.
 */
final class ClearScreenAction7 implements Action {
	@Override
	public final void perform() {
		GameCanvas.clean();
	}
}
