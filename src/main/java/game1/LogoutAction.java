/*
 * Callback that sends a logout with code -2 and then removes the center and left soft keys of the
 * owning slot grid screen.
 */
package game1;

final class LogoutAction
implements Callback {
    private SlotGridScreen owner;

    LogoutAction(SlotGridScreen slotGridScreen) {
        this.owner = slotGridScreen;
    }

    @Override
    public final void execute() {
        NetworkClient.getInstance().logout((byte)-2);
        this.owner.centerSoftKey = null;
        this.owner.leftSoftKey = null;
    }
}
