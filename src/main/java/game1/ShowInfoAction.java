/*
 * Shows a dialog with the info text from Strings.
 */
package game1;

final class ShowInfoAction implements Callback { 

	@Override
	public final void execute() {
		GameCanvas.sendDialog(Strings.infoText());
	}
}
