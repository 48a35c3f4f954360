/*
 * Back action for a battle screen: when the owner is locked it reopens the owner's stored screen,
 * falling back to ItemListScreen2's instance when that is null; when unlocked it sends command
 * byte -2 instead.
 */
package game;

final class ReturnToPreviousAction implements Action {
    private BattleScreen owner;

    ReturnToPreviousAction(BattleScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.locked) {
            if (this.owner.screen != null) {
                this.owner.screen.onEnter();
            } else {
                ItemListScreen2.instance.onEnter();
            }
        } else {
            GameController.getInstance().sendCommand((byte)-2);
        }

    }
}
