/*
 * Checks the login form and picks the next step. An empty user name or password raises a dialog, a
 * non-empty server list moves the screen to mode 3 with server menu items, and otherwise game
 * loading starts on a new thread.
 */
package game1;

final class SubmitLoginTask implements Callback {
	final LoginScreen screen;

	SubmitLoginTask(LoginScreen left) {
		this.screen = left;
	}

	@Override
	public final void execute() {
		try {
			// The user name is lowercased and trimmed while the password is used as typed, so a
			// password made of spaces counts as non-empty.
			String user = this.screen.userPanel.getText().toLowerCase().trim();
			String pass = this.screen.passPanel.getText();
			if (user.equals("")) {
				GameCanvas.sendDialog(Strings.missingUsername());
				return;
			}
			if (pass.equals("")) {
				GameCanvas.confirmDialog.open(Strings.missingPassword(), null, new MenuItem("OK", new ReturnToMapAction(this)), null);
				GameCanvas.inputSystem = GameCanvas.confirmDialog;
			} else if (ServerList.servers != null && ServerList.servers.length != 0) {
				this.screen.screenMode = 3;
				this.screen.selectedServer = GameUtil.loadFirstByte("mcntn_data");
				if (this.screen.selectedServer < 0) {
					this.screen.selectedServer = 0;
				}
				this.screen.firstItem = new MenuItem(Strings.serverSelectLabel(), new ServerSelectAction(this));
				this.screen.secondItem = new MenuItem(Strings.resetLabel(), new MidletResetAction());
				this.screen.thirdItem = new MenuItem(Strings.serverMenuLabel(), new ServerMenuAction(this));
			} else {
				// selectedServer is set to 0 only after the load thread has started.
				new Thread(new LoadGameTask(this)).start();
				this.screen.selectedServer = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
