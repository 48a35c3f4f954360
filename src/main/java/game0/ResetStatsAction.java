/*
 * Sets money to 100 through the Engine and overwrites the local player's jammed, weaponId, turn,
 * maxTurn and weaponLocked fields.
 */
package game0;

final class ResetStatsAction implements Action
{
    @Override
    public final void perform() {
        Engine.getInstance().setMoney((byte)100);
        EntityRegistry.getLocalPlayer().jammed = true;
        EntityRegistry.getLocalPlayer().weaponId = 100;
        EntityRegistry.getLocalPlayer().turn = 0;
        EntityRegistry.getLocalPlayer().maxTurn = 0;
        EntityRegistry.getLocalPlayer().weaponLocked = true;
    }
}
