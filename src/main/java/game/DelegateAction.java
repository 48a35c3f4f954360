/*
 * An Action that re-enters the main menu through MainMenuScreen.instance.onEnter().
 */
package game;

final class DelegateAction implements Action {
	@Override
	public final void run() {
		MainMenuScreen.instance.onEnter();
	}
}
