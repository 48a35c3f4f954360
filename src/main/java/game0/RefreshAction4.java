package game0;

/**
 * When performed, calls refresh on the state held by the referenced VerifyAction.
 */
final class RefreshAction4 implements Action {
    private VerifyAction target;

    RefreshAction4(final VerifyAction target) {
        this.target = target;
    }

    @Override
    public final void perform() {
        this.target.state.refresh();
    }
}
