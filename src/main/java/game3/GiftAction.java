package game3;

final class GiftAction implements Action {

    GiftAction(ListScreen listscreen) {
        screen = listscreen;
    }

    @Override
    public final void perform() {
        new StringBuffer("[ho] gift thu ").append(screen.selected).append(" = ").append(screen.slotIds[screen.selected]);
        // Blinking is set on every call, even when no gift is sent.
        screen.blinking = true;
        // Acts only when blinkTicks is 0. A filled slot is marked -1, gets a fresh active icon and
        // is reported. unusedCount rises even for an empty slot.
        if(screen.blinkTicks == 0) {
            if(screen.slotIds[screen.selected] != -1) {
                screen.slotIds[screen.selected] = -1;
                screen.slots[screen.selected] = new AnimatedIcon();
                screen.slots[screen.selected].active = true;
                NetworkClient.getInstance().giftItem((byte)screen.selected);
            }
            screen.unusedCount++;
        }
    }

    private ListScreen screen;
}
