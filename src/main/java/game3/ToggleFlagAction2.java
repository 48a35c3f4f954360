package game3;

/**
 * Each call flips GameScreen.started.
 */
final class ToggleFlagAction2 implements Action {
    @Override
    public final void perform() {
        GameScreen.started = !GameScreen.started;
    }
}
