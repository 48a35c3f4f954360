package game3;

/**
 * Placeholder action: performing it does nothing.
 */
final class EmptyAction2
implements Action {
    @Override
    public final void perform() {
    }
}
