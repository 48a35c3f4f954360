package game0;

/**
 * Cancel action for a SubmitInputAction3: it resets the owning BattleMenu's layout and then clears
 * the canvas.
 */
final class ConfirmAction2 implements Action {
    private SubmitInputAction3 source;

    ConfirmAction2(final SubmitInputAction3 source) {
        this.source = source;
    }

    @Override public final void perform() {
        this.source.owner.resetLayout();
        GameCanvas.clean();
    }
}
