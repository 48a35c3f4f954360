/*
 * Clears the game canvas whenever this action is run.
 */
package game;

final class ClearScreenAction4 implements Action {

    public final void run() {
        GameCanvas.clean();
    }
}
