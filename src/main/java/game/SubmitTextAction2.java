/*
 * Sends the fromInput text as a status, keeps a copy in ItemListScreen.statusText and confirms
 * with a dialog; empty text does nothing at all.
 */
package game;

final class SubmitTextAction2 implements Action {
    SubmitTextAction2() {
    }

    @Override
    public final void run() {
        if (!GameCanvas.fromInput.textField.getText().equals("")) {
            String text = GameCanvas.fromInput.textField.getText();
            GameController.getInstance().sendStatus(text);
            ItemListScreen.statusText = text;
            GameCanvas.sendDialog(Strings.statusSentText());
        }

    }
}
