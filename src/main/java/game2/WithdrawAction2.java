package game2;

/**
 * Sends a transfer request for the entry selected on the prompt's owner.
 *
 * <p>An empty entry sends the owner's default amount, narrowed to a byte; otherwise the entered number is
 * sent. The entry's quantity is reset to zero, a wait dialog is shown and the canvas is cleared. Invalid
 * numeric text prints the {@code NumberFormatException}.</p>
 *
 */
final class WithdrawAction2 implements Command {
	/** Prompt whose owner supplies the selected entry and the default amount. */
	private ChangeQuantityAction caller;
	
	WithdrawAction2(ChangeQuantityAction caller) {
		this.caller = caller;
	}
	
	@Override
	public void run() {
		try {
			if(GameCanvas.fromInput.textField.getText() != null) {
				if(GameCanvas.fromInput.textField.getText().equals("")) {
					GameCanvas.sendDialog(Strings.waitText());
					// Quantity is zeroed before the request is sent.
					caller.owner.getSelectedItem().quantity = 0;
					// The byte cast keeps only the low 8 bits of defaultAmount, so 300 is sent as
					// 44.
					GameClient.getInstance().sendTransfer((byte) 1, (byte) 0, caller.owner.getSelectedItem().id, (byte) caller.owner.defaultAmount);
					GameCanvas.clean();
				} else {
					long amount = Long.parseLong(GameCanvas.fromInput.textField.getText());
					GameCanvas.sendDialog(Strings.waitText());
					// The text is parsed before the quantity is zeroed and the wait dialog is shown,
					// so invalid text changes neither.
					caller.owner.getSelectedItem().quantity = 0;
					GameClient.getInstance().sendTransfer((byte) 1, (byte) 0, caller.owner.getSelectedItem().id, amount);
					GameCanvas.clean();
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
