/*
 * Opens the shared input prompt with the input title, a confirm and a cancel action, and 3 as the
 * last argument, then routes input to it.
 */
package game;

final class OpenInputTask implements Action {
    @Override
    public final void run() {
        GameCanvas.fromInput.prompt(
                Strings.inputTitle(),
                new OpenItemInputAction(),
                new ClearScreenAction5(),
                3);

        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
