package game0;

/**
 * Sends action code -2 to the engine and leaves the source GridMenuScreen with no left or center
 * command.
 */
final class LogoutAction2 implements Action {
    private GridMenuScreen source;

    LogoutAction2(final GridMenuScreen source) {
        this.source = source;
    }

    @Override
    public final void perform() {
        Engine.getInstance().sendAction((byte)(-2));
        this.source.leftCmd = null;
        this.source.centerCmd = null;
    }
}
