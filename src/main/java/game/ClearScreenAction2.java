/*
 * Action that only calls GameCanvas.clean() when run.
 */
package game;

final class ClearScreenAction2 implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
