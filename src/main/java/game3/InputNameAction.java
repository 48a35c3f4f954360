/*
 * Opens the input form for a name, saved by SaveNameAction, and routes input to that form.
 */
package game3;

final class InputNameAction implements Action {
	@Override
	public final void perform() {
		GameCanvas.inputForm.open(Strings.nameInputTitle(),
				new SaveNameAction(), new ClearCanvasAction(), 0);
		GameCanvas.inputSystem = GameCanvas.inputForm;
	}
}
