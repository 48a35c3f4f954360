/*
 * Moves the battle screen to phase 3 when performed.
 */
package game3;

final class PhaseThreeAction implements Action {

    @Override
    public final void perform() {
        GameScreen.phase = 3;
    }
}
