package game0;

/**
 * Flips Player.showTrails, then calls Player.saveSettings right away.
 */
final class ToggleAction implements Action {
    @Override public final void perform() {
        Player.showTrails = !Player.showTrails;
        Player.saveSettings();
    }
}
