/*
 * Sends the input panel's text as an amount with first argument 0, then cleans the canvas. Null or
 * empty text does nothing, and non-numeric text makes Integer.parseInt throw before anything is
 * sent.
 */
package game1;

final class DepositAmountAction implements Callback {
	@Override
	public final void execute() {
		if (GameCanvas.fromInput.panel.getInputText() != null && !"".equals(GameCanvas.fromInput.panel.getInputText())) {
			NetworkClient.getInstance().sendAmount((byte) 0, Integer.parseInt(GameCanvas.fromInput.panel.getInputText()));
			GameCanvas.clean();
		}

	}
}
