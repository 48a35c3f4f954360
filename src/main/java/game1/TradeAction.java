/*
 * Callback that refuses with a dialog when the player is flagged and otherwise sends a trade
 * request for the player's index; onToggle is one place that sets the flag.
 */
package game1;

final class TradeAction
implements Callback {
    private final UnitState player;

    TradeAction(UnitState unitState) {
        this.player = unitState;
    }

    @Override
    public final void execute() {
        if (this.player.flagged) {
            GameCanvas.sendDialog(Strings.flaggedText());
        } else {
            NetworkClient.getInstance().trade(this.player.index);
        }
    }
}
