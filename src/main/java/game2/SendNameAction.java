/*
 * Sends non-empty input text as the name, keeps it in UnitListScreen.message and shows a
 * confirmation; empty input does nothing.
 */
package game2;

final class SendNameAction implements Command {
    @Override
    public final void run() {
        if (!GameCanvas.fromInput.panel.getText().equals("")) {
            String name = GameCanvas.fromInput.panel.getText();
            GameClient.getInstance().sendName(name);
            UnitListScreen.message = name;
            GameCanvas.sendDialog(Strings.nameSent());
        }
    }
}
