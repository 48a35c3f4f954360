/*
 * Callback that calls GameCanvas.clean when run, the same as ResetCanvasAction.
 */
package game4;

final class ResetCanvasAction2 implements Callback
	{
    @Override
    public final void run()
        {
         GameCanvas.clean();
        }
	}
