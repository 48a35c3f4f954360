/*
 * Action that opens the shared battle menu instance when performed.
 */
package game0;

final class DelegateAction implements Action {
    @Override
    public final void perform() {
        BattleMenu.instance.open();
    }
}
