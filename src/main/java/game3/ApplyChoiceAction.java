/*
 * Holds a choice byte, a sub-choice byte and a text. When performed, it writes the choice into
 * TerrainMapScreen.gold, sets ItemListScreen's status message from the sub-choice and text, then
 * sends both bytes to the server with an empty string.
 */
package game3;

final class ApplyChoiceAction implements Action {
	private final byte choice;
	private final byte subChoice;
	private final String text;

	ApplyChoiceAction(byte choice, byte subChoice, String text) {
		this.choice = choice;
		this.subChoice = subChoice;
		this.text = text;
	}

	@Override
	public final void perform() {
		TerrainMapScreen.gold = choice;
		ItemListScreen.setStatusMessage(this.subChoice, this.text);
		NetworkClient.getInstance().sendChoice(this.choice, this.subChoice, "");
	}
}
