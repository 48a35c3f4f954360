/*
 * Inverts the sound setting, then applies it through Settings.applySound.
 */
package game;

final class ToggleFlagAction5 implements Action {
    ToggleFlagAction5() {
    }

    @Override
    public final void run() {
        Settings.soundEnabled = true ^ Settings.soundEnabled;
        Settings.applySound();
    }
}
