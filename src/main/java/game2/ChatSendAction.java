/*
 * Sends the chat box text to the server, shows it over the local player and restarts the flash
 * timer. Nothing happens while that timer is nonzero or when the text is only whitespace.
 */
package game2;

final class ChatSendAction
implements Command {
    private MapScreen owner;

    ChatSendAction(MapScreen mapScreen) {
        this.owner = mapScreen;
    }

    @Override
    public final void run() {
        if (MapScreen.getFlashTimer(this.owner) == 0) {
            String string = MapScreen.messageBox.getText();
            if (!string.trim().equals("")) {
                MapScreen.messageBox.setText("");
                GameClient.getInstance().sendChat(string);
                this.owner.showFloatingText(TerrainMidlet.myInfo.index, string);
                MapScreen.resetFlashTimer(this.owner);
            }
        }
    }
}
