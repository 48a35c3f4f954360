/*
 * Callback that sends the shared prompt's current text through NetworkClient, then shows the sent
 * dialog.
 */
package game1;

final class SubmitInputAction implements Callback {
    @Override
    public final void execute() {
        NetworkClient.getInstance().submitText(GameCanvas.fromInput.inputField.getText());
        GameCanvas.sendDialog(Strings.sentText());
    }
}
