/*
 * Ends the turn on its BattleScreen by calling BattleScreen.endTurn with that screen.
 */
package game;

final class StopAction implements Action {
    private BattleScreen owner;

    StopAction(BattleScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BattleScreen.endTurn(this.owner);
    }
}
