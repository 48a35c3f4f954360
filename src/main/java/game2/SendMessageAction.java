/*
 * Command that sends the text currently in the shared input field through GameClient, tagged with
 * the screen's level and the player data's type, then shows a sending dialog.
 */
package game2;

final class SendMessageAction implements Command {

    private UnitListScreen screen;
    private final PlayerData data;

    SendMessageAction(final UnitListScreen screen, final PlayerData data) {
        this.screen = screen;
        this.data = data;
    }

    @Override
    public final void run() {
        GameClient.getInstance().sendMessage(this.screen.level, this.data.type, GameCanvas.fromInput.inputField.getText());
        GameCanvas.sendDialogWating(Texts.sendingText());
    }
}
