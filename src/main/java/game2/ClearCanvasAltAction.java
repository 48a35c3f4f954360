/*
 * Command whose run simply calls GameCanvas.clean().
 */
package game2;

final class ClearCanvasAltAction implements Command {

	public final void run() {
		GameCanvas.clean();
	}
}
