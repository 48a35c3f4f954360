/*
 * Sends a move with values 1 and 0 for the unitId of the entity that the owning YesNoAction's
 * owner currently returns.
 */
package game;

final class SendTask implements Action {
    private YesNoAction owner;

    SendTask(YesNoAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameController.get().sendMove((byte) 1, (byte) 0, this.owner.owner.getCurrentEntity().unitId);
    }
}
