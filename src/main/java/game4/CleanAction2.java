/*
 * Callback that, when run, calls GameCanvas.clean and does nothing else.
 */
package game4;

final class CleanAction2 implements Callback
{
    @Override
	public final void run() {
        GameCanvas.clean();
    }
}
