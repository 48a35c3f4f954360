package game3;

final class RetryAction implements Action {

    private RenameAction2 owner;

    RetryAction(final RenameAction2 owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.owner.resetView();
        GameCanvas.clean();
    }
}
