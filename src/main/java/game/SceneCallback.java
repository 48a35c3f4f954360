/*
 * An Action that forwards run to onSelect of the GridScreen given at construction.
 */
package game;

final class SceneCallback implements Action {
	private GridScreen screen;

	SceneCallback(GridScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.onSelect();
	}
}
