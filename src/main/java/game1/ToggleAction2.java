/*
 * Callback that flips the Unit effects setting and saves the settings straight away.
 */
package game1;

final class ToggleAction2
implements Callback {
    @Override
    public final void execute() {
        Unit.effectsOn = !Unit.effectsOn;
        Unit.saveSettings();
    }
}
