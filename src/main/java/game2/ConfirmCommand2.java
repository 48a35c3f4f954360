/*
 * Shows a waiting dialog, then asks the game client to equip the ids held by the holder's
 * equipment menu.
 */
package game2;

final class ConfirmCommand2 implements Command
{
    private VerifyAction holder;

    @Override
    public final void run() {
        final EquipmentMenu state = this.holder.state;
        GameCanvas.sendDialogWating(Strings.waitingMessage());
        GameClient.getInstance().requestEquip(state.equippedIds);
    }
    
    ConfirmCommand2(final VerifyAction holder) {
        this.holder = holder;
    }
}
