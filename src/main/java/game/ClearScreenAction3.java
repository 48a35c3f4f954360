/*
 * Action whose whole effect is a single call to GameCanvas.clean.
 */
package game;

final class ClearScreenAction3 implements Action {
    ClearScreenAction3() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
