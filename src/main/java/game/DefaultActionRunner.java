/*
 * Action that re-enters the main menu through its shared screen instance.
 */
package game;

final class DefaultActionRunner implements Action {

	@Override
	public void run() {
		MainMenuScreen.instance.onEnter();
	}
}
