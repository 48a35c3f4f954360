/*
 * Closes the shared BattleMenu.instance when the action fires.
 */
package game0;

final class MenuCloseAction implements Action {
    @Override
    public final void perform() { BattleMenu.instance.close(); }
}
