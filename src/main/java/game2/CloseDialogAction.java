/*
 * Same body as ClearCanvasAction: a single GameCanvas.clean call.
 */
package game2;

final class CloseDialogAction implements Command {
    @Override
	public final void run() {
        GameCanvas.clean();
    }
}
