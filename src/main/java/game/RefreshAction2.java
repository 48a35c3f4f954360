/*
 * Command callback that makes its BattleScreen refresh when run.
 */
package game;

final class RefreshAction2 implements Action
{
    RefreshAction2(final BattleScreen outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        this.outer.refresh();
    }
    
    private BattleScreen outer;
}
