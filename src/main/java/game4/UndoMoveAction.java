/*
 * Callback that copies the local unit's position into its sync coordinates, refreshes the HUD and
 * lowers the owner's counter by one through BattleScreen's accessors.
 */
package game4;

final class UndoMoveAction implements Callback {
    private BattleScreen owner;

    @Override
    public final void run() {
        UnitRegistry.units[BattleScreen.localPlayerIndex].syncX = UnitRegistry.units[BattleScreen.localPlayerIndex].posX;
        UnitRegistry.units[BattleScreen.localPlayerIndex].syncY = UnitRegistry.units[BattleScreen.localPlayerIndex].posY;
        BattleScreen.hud.refresh();
        BattleScreen.setCounter(owner, BattleScreen.getCounter(owner) - 1);
    }

    UndoMoveAction(BattleScreen _owner) {
        this.owner = _owner;
    }
}
