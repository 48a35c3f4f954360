/*
 * Flips Gunner.showHealthBars, then calls Gunner.saveSettings.
 */
package game4;

final class ToggleFlagAction implements Callback {
   @Override
   public final void run() {
      Gunner.showHealthBars = !Gunner.showHealthBars;
      Gunner.saveSettings();
   }
}
