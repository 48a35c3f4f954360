/*
 * Opens the shared input form with a prompt and two actions, then makes it the active input
 * system.
 */
package game2;

final class OpenInputCommand implements Command
{
    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.inputPrompt(), new WithdrawAction(), new ClearScreenAction5(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
