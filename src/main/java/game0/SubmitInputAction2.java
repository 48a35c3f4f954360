/*
 * Sends non-empty text from the shared input to the engine, records it in GameInfo.inputText and
 * shows a confirmation; empty input does nothing.
 */
package game0;

final class SubmitInputAction2 implements Action {

	@Override
	public final void perform() {
		if (!GameCanvas.fromInput.state.getText().equals("")) {
			String inputStr = GameCanvas.fromInput.state
					.getText();

			Engine.getInstance().sendText(inputStr);
			GameInfo.inputText = inputStr;
			GameCanvas.sendDialog(
					Text.inputSentMessage());
		}
	}

}
