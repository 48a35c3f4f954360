/*
 * Sends a room transfer for the owner's manager room, with a target taken from the input dialog.
 * It resets the room's pendingTime before sending and cleans the canvas afterwards.
 */
package game0;

final class TransferAction implements Action {

    private RenameAction owner;

    TransferAction(RenameAction owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        try {
            if (GameCanvas.fromInput.dialog.getText() != null) {
                // Empty text falls back to the manager's slot, cast to a byte; otherwise the typed
                // text is parsed as a long.
                if (GameCanvas.fromInput.dialog.getText().equals("")) {
                    GameCanvas.sendDialog(Text.processing());
                    this.owner.manager.getRoom().pendingTime = 0L;
                    Engine.getConnection().sendRoomTransfer((byte)1, (byte)0, this.owner.manager.getRoom().id, (byte)this.owner.manager.slot);
                    GameCanvas.clean();
                } else {
                    // Bad text throws here, before the processing dialog is shown and pendingTime
                    // is reset, so the input dialog stays open and nothing is sent.
                    long GU = Long.parseLong(GameCanvas.fromInput.dialog.getText());
                    GameCanvas.sendDialog(Text.processing());
                    this.owner.manager.getRoom().pendingTime = 0L;
                    Engine.getConnection().sendRoomTransfer((byte)1, (byte)0, this.owner.manager.getRoom().id, GU);
                    GameCanvas.clean();
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }
}
