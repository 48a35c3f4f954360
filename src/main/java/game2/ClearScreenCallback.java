/*
 * Command that clears the game canvas whenever it is run.
 */
package game2;

final class ClearScreenCallback implements Command {
	@Override
	public final void run() {
		GameCanvas.clean();
	}
}
