/*
 * Callback that returns the character selection screen through its goBack method.
 */
package game4;

final class DelegateAction implements Callback {

    private CharacterSelectScreen screen;

 	DelegateAction(CharacterSelectScreen _instance) {
        screen = _instance;
    }

    @Override
	public final void run() {
        screen.goBack();
    }
}
