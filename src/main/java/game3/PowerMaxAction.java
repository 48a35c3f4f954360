package game3;

/**
 * "LỰC MAX": on the local unit's turn the shot is charged to the cap (projectileSpeed), so it
 * leaves at full power on the next input tick.
 */
final class PowerMaxAction implements Action {

    @Override
    public final void perform() {
        CombatUnit unit = PlayerRoster.entities[GameScreen.myIndex];
        if (PlayerRoster.isLocalPlayer() && unit.aiming) {
            unit.chargeTicks = (byte) CombatUnit.projectileSpeed;
            unit.state = 3;
        }
    }
}
