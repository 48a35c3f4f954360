/*
 * Sends a transfer for the selected entry of the owner's owner, taking the amount from the shared
 * text input. Both paths show a wait dialog, zero the entry's pendingCount, send the request and
 * call clean.
 */
package game1;

final class TransferAction implements Action {
    private ChangeManyAction owner;

    TransferAction(ChangeManyAction owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        try {
            if (GameCanvas.fromInput.textField.getText() != null) {
                long amount;
                // Empty input sends the owner's seat number, narrowed to a byte, in place of a
                // parsed amount.
                if (GameCanvas.fromInput.textField.getText().equals("")) {
                    GameCanvas.sendDialog(Strings.waitMessage());
                    this.owner.owner.getSelectedEntry().pendingCount = 0L;
                    NetworkClient.getInstance().sendTransfer((byte) 1, (byte) 0, this.owner.owner.getSelectedEntry().itemId, (byte) this.owner.owner.seat);
                    GameCanvas.clean();
                } else {
                    // Non-numeric text throws here, before the wait dialog is shown and
                    // pendingCount is cleared. The exception is only printed.
                    amount = Long.parseLong(GameCanvas.fromInput.textField.getText());
                    GameCanvas.sendDialog(Strings.waitMessage());
                    this.owner.owner.getSelectedEntry().pendingCount = 0L;
                    NetworkClient.getInstance().sendTransfer((byte) 1, (byte) 0, this.owner.owner.getSelectedEntry().itemId, amount);
                    GameCanvas.clean();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
