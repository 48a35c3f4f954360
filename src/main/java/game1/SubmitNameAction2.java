/*
 * Sends the chat box text and shows it over the local player, only when the room timer reads zero
 * and the text is not blank.
 */
package game1;

final class SubmitNameAction2
implements Callback {
    private RoomScreen owner;

    SubmitNameAction2(RoomScreen roomScreen) {
        this.owner = roomScreen;
    }

    @Override
    public final void execute() {
        String string;
        // The box is emptied before sending, and the timer is reset after each send.
        if (RoomScreen.getTimer(this.owner) == 0 && !(string = RoomScreen.messageBox.getText()).trim().equals("")) {
            RoomScreen.messageBox.setText("");
            NetworkClient.getInstance().sendChat(string);
            this.owner.showDamage(TerrainMidlet.myInfo.id, string);
            RoomScreen.resetTimer(this.owner);
        }
    }
}
