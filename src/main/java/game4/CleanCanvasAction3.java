/*
 * Callback whose only effect when run is calling GameCanvas.clean.
 */
package game4;

final class CleanCanvasAction3 implements Callback {

    @Override
    public final void run() {
        GameCanvas.clean();
    }

}
