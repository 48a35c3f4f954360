/*
 * Opens the shared input form to edit the second frame count, prefilled from Player.trailStep, and
 * makes that form receive input.
 */
package game0;

final class FrameTwoInputAction implements Action
{
    @Override
    public final void perform() {
        GameCanvas.fromInput.show("Số frame 2(số frame để vẽ số)", new NumberInputAction(), new ClearScreenCommand2(), (byte)1);
        GameCanvas.fromInput.input.setText(String.valueOf(Player.trailStep));
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
