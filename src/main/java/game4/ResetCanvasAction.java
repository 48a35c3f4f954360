/*
 * Callback that calls GameCanvas.clean when run.
 */
package game4;

final class ResetCanvasAction implements Callback
	{
    @Override
    public final void run()
        {
         GameCanvas.clean();
        }
	}
