/*
 * Action that sends non-empty form text as the new name, stores it as ItemListScreen's status
 * message and confirms with a dialog; empty text does nothing.
 */
package game3;

final class SaveNameAction
        implements Action {

    @Override
    public final void perform() {
        if (!GameCanvas.inputForm.textField.getText().equals("")) {
            String text = GameCanvas.inputForm.textField.getText();
            NetworkClient.getInstance().sendName(text);
            ItemListScreen.statusMessage = text;
            GameCanvas.sendDialog(Strings.nameSavedMessage());
        }
    }
}
