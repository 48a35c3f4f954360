/*
 * Shows a loading dialog, loads game data, then clears the canvas and puts the login screen into
 * mode 3 with server-select, options and back commands. An exception from any step is printed and
 * skips the remaining steps.
 */
package game3;

final class LoadDataTask implements Runnable {
	private ValidateInputAction owner;

	LoadDataTask(ValidateInputAction owner) {
		this.owner = owner;
	}

	static ValidateInputAction getOwner(LoadDataTask task) {
		return task.owner;
	}

	@Override
	public final void run() {
		try {
			GameCanvas.sendDialog(Strings.loadingText());
			TerrainMidlet.loadData();
			GameCanvas.clean();
			LoginScreen screen = this.owner.screen;
			screen.mode = 3;
			screen.centerCommand = new MenuItem(Strings.serverSelectLabel(),
					new ServerSelectCommand(this));
			this.owner.screen.leftCommand = new MenuItem(Strings.optionsLabel(),
					new OptionsAction());
			this.owner.screen.rightCommand = new MenuItem(Strings.backLabel(),
					new CopyStateAction(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
