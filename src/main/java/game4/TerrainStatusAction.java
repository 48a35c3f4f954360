/*
 * Marks BattleScreen's menu open for the owner, but only when UnitRegistry reports the current
 * unit as local.
 */
package game4;

final class TerrainStatusAction implements Callback {

    private BattleScreen owner;

    TerrainStatusAction(BattleScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (UnitRegistry.isCurrentLocal()) {
            BattleScreen.markMenuOpen(owner);
        }
    }

}
