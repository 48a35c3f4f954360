/*
 * Callback that shows MainMenu.instance again when executed.
 */
package game1;

final class ResumeAction implements Callback {
	@Override
	public final void execute() {
		MainMenu.instance.show();
	}
}
