/*
 * Opens the shared input as a numeric prompt prefilled with Unit.dotSpacing and routes input to
 * it; NumericInputCommand handles the entered value.
 */
package game2;

final class FrameInputAction2 implements game2.Action
{
	FrameInputAction2()
	{
	}

	@Override
	public final void run()
	{
		game2.GameCanvas.fromInput.show("S\u1ed1 frame 2(s\u1ed1 frame \u0111\u1ec3 v\u1ebd s\u1ed1)", new NumericInputCommand(), new ClearScreenAction2(), 1);
		game2.GameCanvas.fromInput.input.setText(String.valueOf(game2.Unit.dotSpacing));
		game2.GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
