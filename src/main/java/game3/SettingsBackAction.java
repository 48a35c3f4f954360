package game3;

/**
 * Placeholder action: performing it does nothing.
 */
final class SettingsBackAction
implements Action {
    @Override
    public final void perform() {
    }
}
