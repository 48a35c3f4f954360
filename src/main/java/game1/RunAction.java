/*
 * Shows the shared MainMenu instance, which must already be set when this runs.
 */
package game1;

final class RunAction implements Callback {

	@Override
	public final void execute() {
		MainMenu.instance.show();
	}
}
