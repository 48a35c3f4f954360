/*
 * First step of a two-field entry from the main menu. An empty field shows an error dialog leading
 * to RetryInputAction; otherwise the text goes into values[0] and the second prompt, prompts[1],
 * opens with SubmitInputAction. Cancelling that prompt runs RefreshCanvasAction, which reaches
 * back through screen.
 */
package game;

final class TextInputAction implements Action {
    final MainMenuScreen screen;
    private final String[] values;
    private final String[] prompts;

    TextInputAction(MainMenuScreen mainMenuScreen, String[] strArr, String[] strArr2) {
        this.screen = mainMenuScreen;
        this.values = strArr;
        this.prompts = strArr2;
    }

    @Override
    public final void run() {
        if (GameCanvas.fromInput.textField.getText().equals("")) {
            GameCanvas.showDialog(Strings.emptyInputText(), new RetryInputAction());
            return;
        }
        this.values[0] = GameCanvas.fromInput.textField.getText();
        GameCanvas.fromInput.show(this.prompts[1], new SubmitInputAction(this, this.values, this.prompts), new RefreshCanvasAction(this), 2);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
