/*
 * Sends the input panel's text as an amount with first argument 1, then cleans the canvas. Null or
 * empty text does nothing, and non-numeric text makes Integer.parseInt throw first.
 */
package game1;

final class SendAmountAction implements Callback {
	@Override
	public void execute() {
		if (GameCanvas.fromInput.panel.getInputText() != null && !"".equals(GameCanvas.fromInput.panel.getInputText())) {
			NetworkClient.getInstance().sendAmount((byte) 1, Integer.parseInt(GameCanvas.fromInput.panel.getInputText()));
			GameCanvas.clean();
		}

	}
}
