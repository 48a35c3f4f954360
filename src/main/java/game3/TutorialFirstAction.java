package game3;

/**
 * Closes the first tutorial hint by moving the tutorial on to step 1 (walking).
 */
final class TutorialFirstAction implements Action {

    @Override
    public final void perform() {
        GameScreen.phase = 1;
    }
}
