/*
 * Command that opens the shared input form with the deposit prompt, DepositAction and
 * ClearScreenAction3, then makes it the active input system.
 */
package game2;

final class OpenInputAction implements Command {

    @Override
    public final void run() {
        GameCanvas.fromInput.show(Texts.depositPrompt(), new DepositAction(), new ClearScreenAction3(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
