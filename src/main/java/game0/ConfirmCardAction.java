/*
 * Charges a card from the shared text input: empty text shows an alert that resets the input;
 * otherwise the text fills parts[1], chargeCard is sent and a wait dialog opens.
 */
package game0;

final class ConfirmCardAction implements Action {

	private final String[] parts;

	private final String card;

	ConfirmCardAction(String[] parts, String card) {
		super();
		this.parts = parts;
		this.card = card;
	}

	@Override
	public final void execute() {
		if (GameCanvas.fromInput.state.getText()
				.equals("")) {
			GameCanvas.showAlert(
					Text.emptyCardMessage(),
					new ResetInputAction2());
		} else {
			parts[1] = GameCanvas.fromInput.state
					.getText();
			new StringBuffer("[ip] String card= ").append(card);
			Engine.getInstance().chargeCard(card, parts[0],
					parts[1]);
			GameCanvas.sendDialog(
					Text.waitMessage());
		}

	}

}
