/*
 * Flips Player.soundOn and then saves it through Player.saveSettings.
 */
package game0;

final class ToggleFlagAction implements Action {
   @Override
   public final void perform() {
      Player.soundOn = !Player.soundOn;
      Player.saveSettings();
   }
}
