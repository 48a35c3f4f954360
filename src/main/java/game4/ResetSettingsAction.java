/*
 * Sends signal 100, then restores the current unit to visible and alive, with health 100 and zero
 * deltaX and deltaY.
 */
package game4;

final class ResetSettingsAction implements Callback {
   @Override
   public final void run() {
      Game.getInstance().sendSignal((byte) 100);
      UnitRegistry.current().visible = true;
      UnitRegistry.current().health = 100;
      UnitRegistry.current().deltaY = 0;
      UnitRegistry.current().deltaX = 0;
      UnitRegistry.current().alive = true;
   }
}
