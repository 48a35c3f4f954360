/*
 * Flips the shared Gunner autosave flag and persists settings straight away.
 */
package game4;

final class FlagToggleAction implements Callback {
    @Override
    public final void run() {
        Gunner.autoSave = !Gunner.autoSave;
        Gunner.saveSettings();
    }
}
