/*
 * Callback that gifts the item at the owner's cursor once the cooldown timer reads zero.
 */
package game1;

final class GiftAction implements Callback {

    private SlotGridScreen owner;

    GiftAction(SlotGridScreen gm) {
        owner = gm;
    }

    @Override
    public final void execute() {
        new StringBuffer("[ho] gift thu ").append(owner.cursor).append(" = ").append(owner.slotValues[owner.cursor]);
        // cooldownActive is set on every call, even when the timer is still running.
        owner.cooldownActive = true;
        if (owner.cooldownTimer == 0) {
            // A slot already at -1 is not sent again, but pendingCount still increases below.
            if (owner.slotValues[owner.cursor] != -1) {
                owner.slotValues[owner.cursor] = -1;
                owner.slots[owner.cursor] = new Marker();
                owner.slots[owner.cursor].active = true;
                // The cursor is cast to byte, so values above 127 wrap to negatives.
                NetworkClient.getInstance().sendGift((byte) owner.cursor);
            }
            owner.pendingCount++;
        }
    }
}
