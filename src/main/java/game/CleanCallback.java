/*
 * Runs GameCanvas.clean() when triggered.
 */
package game;

final class CleanCallback implements Action {

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
