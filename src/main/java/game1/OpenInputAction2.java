/*
 * Opens the text input dialog with a title and submit and cancel actions, then makes it the active
 * input.
 */
package game1;

final class OpenInputAction2
implements Callback {
    @Override
    public final void execute() {
        GameCanvas.fromInput.open(Strings.getInputTitle(), new NameSubmitAction(), new ClearScreenAction2(), 3);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
