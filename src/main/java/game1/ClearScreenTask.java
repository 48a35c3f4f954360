/*
 * Clears the canvas through GameCanvas.clean and does nothing else.
 */
package game1;

final class ClearScreenTask implements Callback {
	@Override
	public final void execute() {
		GameCanvas.clean();
	}

}
