/*
 * Shows a waiting dialog, then sends the holder's equipped ids through the network client.
 */
package game1;

final class RoomJoinAction2 implements Callback {

    private SaveCheckAction holder;

    RoomJoinAction2(SaveCheckAction holder) {
        this.holder = holder;
    }

    @Override
    public final void execute() {
        EquipMenu menu = this.holder.model;
        GameCanvas.sendDialogWating(Strings.waitingMessage());
        NetworkClient.getInstance().sendEquipped(menu.equippedIds);
    }
}
