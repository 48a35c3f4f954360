/*
 * Sets GameScreen.stateStep to 1 and does nothing else.
 */
package game;

final class SetFlagAction implements Action {
    SetFlagAction() {
    }

    @Override
    public final void run() {
        GameScreen.stateStep = 1;
    }
}
