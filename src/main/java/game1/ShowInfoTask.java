/*
 * Shows the info message from Strings through GameCanvas.sendDialog.
 */
package game1;

final class ShowInfoTask implements Callback {
	@Override
	public final void execute() {
		GameCanvas.sendDialog(Strings.infoMessage());
	}

}
