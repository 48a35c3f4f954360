/*
 * Callback that sends the id of the level-list entry under the owner's cursor, shows the
 * purchase-done dialog and sets the shared menuOpen flag.
 */
package game4;

final class ConfirmPurchaseAction implements Callback {

    private LevelListScreen owner;

    @Override
    public final void run() {
        // selectedIndex must be a valid index into items, or elementAt throws before anything is
        // sent.
        Game.getInstance().sendSelectedItem(((ListEntry) this.owner.items.elementAt(this.owner.selectedIndex)).id);
        GameCanvas.sendDialog(Strings.getPurchaseDone());
        LevelListScreen.menuOpen = true;
    }
    ConfirmPurchaseAction(LevelListScreen _owner) {
        this.owner = _owner;
    }
}
