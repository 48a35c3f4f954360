/*
 * Flips Gunner's aim-guide flag, then calls Gunner.saveSettings.
 */
package game4;

final class ToggleFlagAction4 implements Callback {

    @Override
    public final void run() {
        Gunner.showAimGuide = !Gunner.showAimGuide;
        Gunner.saveSettings();
    }

}
