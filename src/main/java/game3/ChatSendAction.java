package game3;

/**
 * Chat key of the room: sends the message box's text unless the send timer is still running or
 * the text is blank.
 */
final class ChatSendAction implements Action {
    private TerrainMapScreen owner;

    ChatSendAction(TerrainMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        if (TerrainMapScreen.getFlashTimer(this.owner) == 0) {
            String text = TerrainMapScreen.messageBox.getText();
            if (!text.trim().equals("")) {
                // The box is cleared first; the text is shown over the local player and the timer
                // that gates the next send restarts.
                TerrainMapScreen.messageBox.setText("");
                NetworkClient.getInstance().sendChat(text);
                this.owner.showMessage(TerrainMidlet.myInfo.id, text);
                TerrainMapScreen.startFlashTimer(this.owner);
            }
        }
    }
}
