package game0;

final class OpenMenuAction 
implements Action
{
	@Override
	public final void perform()
	{
		// Opens the options screen under its label.
		GameCanvas.showScreen(Text.optionsLabel(), new OptionsScreen());
	}
}
