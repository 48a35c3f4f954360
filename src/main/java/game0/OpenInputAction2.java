/*
 * Shows the shared input form with the name prompt, using SaveNameAction and CleanScreenAction,
 * then routes input to it.
 */
package game0;

final class OpenInputAction2 implements Action
{
    @Override
    public final void perform() {
        GameCanvas.fromInput.show(Strings.getNamePrompt(), new SaveNameAction(), new CleanScreenAction(), (byte)3);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
