/*
 * Sets the controller gauge to 100, then resets the current entity: item sent and item use flags
 * on, weaponType 100, and both gauges 0.
 */
package game;

final class ResetPlayerTask implements Action {
    @Override
    public final void run() {
        GameController.get().setGauge((byte) 100);

        // getCurrentEntity is called for every write, so each write goes to whichever entity it
        // returns at that moment.
        EntitySlots.getCurrentEntity().itemSent = true;
        EntitySlots.getCurrentEntity().weaponType = 100;
        EntitySlots.getCurrentEntity().gauge = 0;
        EntitySlots.getCurrentEntity().maxGauge = 0;
        EntitySlots.getCurrentEntity().canUseItem = true;
    }
}
