/*
 * Handles a command from the given dialog. Only when the command's b() text equals "OK" does
 * host.onResult receive dialog.l(). Every command then switches back and sets GameHost.canvas to
 * full-screen mode.
 */
package game1;

final class ResultDialogListener implements javax.microedition.lcdui.d_2 {
    private GameHost host;
    private final javax.microedition.lcdui.B_2 dialog;

	ResultDialogListener(GameHost host, javax.microedition.lcdui.B_2 dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public final void a(javax.microedition.lcdui.c_2 command, javax.microedition.lcdui.p_2 displayable) {
		// An exact, case-sensitive match; any other text skips the result.
		if (command.b().equals("OK")) {
			this.host.onResult(this.dialog.l());
		}

		// Return to the game canvas whichever command was chosen
		javax.microedition.lcdui.e_2.b(GameHost.midlet).g(GameHost.canvas);
		GameHost.canvas.setFullScreenMode(true);
	}
}
