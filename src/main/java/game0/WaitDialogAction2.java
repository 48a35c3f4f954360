package game0;

/**
 * Asks the engine for an update, then shows the waiting dialog.
 */
final class WaitDialogAction2 implements Action {
    @Override public final void perform() {
        Engine.getInstance().requestUpdate();
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
