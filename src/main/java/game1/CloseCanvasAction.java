/*
 * Same work as ClearCanvasAction: execute only calls GameCanvas.clean.
 */
package game1;

final class CloseCanvasAction implements Callback {
    @Override
    public final void execute() {
		GameCanvas.clean();
	}
}
