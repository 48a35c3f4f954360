/*
 * Cleans the canvas, then shows BattleMenu when ItemListMenu.items is null and otherwise reopens
 * ItemListMenu through onShow.
 */
package game0;

final class CleanAndMenuAction implements Action
{
    @Override
    public final void perform() {
        GameCanvas.clean();
        if (ItemListMenu.items == null) {
            BattleMenu.instance.show();
        }
        else {
            ItemListMenu.instance.onShow();
        }
    }
}
