/*
 * Callback whose only effect when run is calling GameCanvas.clean.
 */
package game4;

final class CleanCanvasAction2 implements Callback {

    @Override
    public void run() {
        GameCanvas.clean();
    }

}
