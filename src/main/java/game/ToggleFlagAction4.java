/*
 * Flips GameScreen.started each time the action runs.
 */
package game;

final class ToggleFlagAction4 implements Action {

    public final void run() {
        GameScreen.started = !GameScreen.started;
    }
}
