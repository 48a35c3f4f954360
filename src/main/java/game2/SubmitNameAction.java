/*
 * Sends the shared input form's text as the name, then shows the name-sent dialog.
 */
package game2;

final class SubmitNameAction implements Command {

    SubmitNameAction() {
    }

    @Override
    public final void run() {
        GameClient.getInstance().sendName(GameCanvas.fromInput.menu.getText());
        GameCanvas.sendDialog(Strings.nameSentText());
    }
}
