/*
 * Sends an item request in mode 1 with no ids or amounts, clears the equip screen's selection,
 * then calls GameCanvas.clean.
 */
package game4;

final class LogoutAction implements Callback {
    private EquipScreen owner;

    LogoutAction(EquipScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Game.getInstance().sendItems((byte)1, (byte)-1, (int[])null, (int[])null);
        this.owner.clearSelection();
        GameCanvas.clean();
    }
}
