/*
 * Flips the HP-bar display setting and saves the settings at once.
 */
package game0;

final class ToggleFlagTask implements Action {
    @Override
    public final void perform() {
        GameSettings.showHpBars = !GameSettings.showHpBars;
        GameSettings.saveSettings();
    }
}
