package game3;

/**
 * Closes the second tutorial hint by moving the tutorial on to step 2.
 */
final class TurnOverAction implements Action {

    @Override
    public final void perform() {
        GameScreen.phase = 2;
    }
}
