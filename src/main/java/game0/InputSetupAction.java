/*
 * Opens the shared text input for a name with submit and clear actions and argument 3, then makes
 * that input the active input system.
 */
package game0;

final class InputSetupAction implements Action
{
	@Override
	public final void perform() 
	{
		GameCanvas.fromInput.open(Text.getNamePrompt(), new NameSubmitAction(), new ClearScreenCommand(), 3);
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
