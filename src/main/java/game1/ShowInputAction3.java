/*
 * Opens the shared input form, which saves through SaveNameAction or cancels through ClearAction.
 * It then makes that form the active input system.
 */
package game1;

final class ShowInputAction3 implements Callback {

	@Override
	public final void execute() {
		GameCanvas.fromInput.show(Strings.inputTitle(), new SaveNameAction(), new ClearAction(), 0);
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
