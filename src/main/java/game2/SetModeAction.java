/*
 * Sets GameScreen's state step to 3.
 */
package game2;

final class SetModeAction implements Command {

    SetModeAction() { }

    @Override
    public final void run() {
        GameScreen.stateStep = 3;
    }
}
