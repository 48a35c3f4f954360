package game0;

/**
 * Resets GameWorldScreen's end state and pause flag, sends state 1 to the engine, and shows
 * BattleMenu.
 */
final class ResetRoundAction implements Action {
    @Override public final void perform() {
        GameWorldScreen.endState = 0;
        GameWorldScreen.paused = false;
        Engine.getInstance().sendState((byte)1);
        BattleMenu.instance.onShow();
    }
}
