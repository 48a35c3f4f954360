/*
 * Runs the static BattleScreen.process on the battle screen given at construction.
 */
package game;

final class ProcessAction implements Action {
    private BattleScreen owner;

    ProcessAction(BattleScreen battleScreen) {
        this.owner = battleScreen;
    }

    @Override
    public final void run() {
        BattleScreen.process(this.owner);
    }
}
