/*
 * Deactivates the owning MainMenu2's parent and then clears the game canvas.
 */
package game4;

final class CloseAction3 implements Callback {
	private MainMenu2 owner;

	CloseAction3(MainMenu2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.parent.active = false;
		GameCanvas.clean();
	}
}
