/*
 * Command that sets the menu screen blinking. Only when the blink timer is zero and the selected
 * slot still holds an id does it empty that slot, place a new active FloatingIcon there, and send
 * a gift request with the slot index.
 */
package game2;

final class GiftAction implements Command {

    GiftAction(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    @Override
    public final void run() {
        (new StringBuffer("[ho] gift thu ")).append(screen.selected).append(" = ").append(screen.slotIds
                [screen.selected]);
        screen.blinking = true;
        if (screen.blinkTimer == 0) {
            if (screen.slotIds[screen.selected] != -1) {
                screen.slotIds[screen.selected] = -1;

                screen.slots[screen.selected] = new FloatingIcon();

                screen.slots[screen.selected].active = true;

                GameClient.getClient().sendGift((byte) screen.selected);
            }

            screen.unused++;
        }
    }

    private MenuScreen screen;
}
