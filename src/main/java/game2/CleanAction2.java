/*
 * Command that only forwards its run call to GameCanvas.clean.
 */
package game2;

final class CleanAction2 implements Command {
	CleanAction2() {
	}
	@Override
	public final void run() {
		GameCanvas.clean();
	}
}
