package game3;

/**
 * Each call flips GameScreen.started.
 */
final class ToggleStartedAction implements Action {
    @Override
    public final void perform() {
        GameScreen.started = !GameScreen.started;
    }
}
