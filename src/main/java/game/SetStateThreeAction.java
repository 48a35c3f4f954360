/*
 * When run, sets the game screen's phase to 3.
 */
package game;

final class SetStateThreeAction implements Action {
    @Override
    public final void run() {
        GameScreen.phase = 3;
    }
}
