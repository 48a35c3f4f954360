/*
 * Callback that clears the current screen state through GameCanvas.clean when run.
 */
package game4;

final class ClearScreenAction3 implements Callback {

    ClearScreenAction3() {
    }

    @Override
	public final void run() {
        GameCanvas.clean();
    }
}
