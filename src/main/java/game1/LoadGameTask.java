/*
 * Runnable that shows a loading dialog, loads game data and clears the canvas. It then switches
 * the owner session's screen to mode 3 with new left, center and right commands. getOwner exposes
 * the session to callbacks built with this task.
 */
package game1;

final class LoadGameTask implements Runnable {

	LoadGameTask(Session owner) {
		this.owner = owner;
	}

	static Session getOwner(LoadGameTask task) {
		return task.owner;
	}

	@Override
	public final void run() {
		try {
			GameCanvas.sendDialog(Strings.loadingText());
			// If loading throws, the catch below skips the remaining steps: the canvas is not
			// cleaned and the screen mode and commands stay as they were.
			TerrainMidlet.loadData();
			GameCanvas.clean();
			this.owner.screen.screenMode = 3;
			this.owner.screen.leftCommand = new MenuItem(Strings.leftCommandLabel(), new ConnectAction(this));
			this.owner.screen.centerCommand = new MenuItem(Strings.centerCommandLabel(), new CenterCommandAction());
			this.owner.screen.rightCommand = new MenuItem(Strings.backLabel(), new RestoreStateAction(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Session owner;
}
