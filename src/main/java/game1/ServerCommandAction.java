/*
 * Sends a request chosen by the owner's mode after clearing its active flag; each positive mode
 * also shows a loading dialog.
 */
package game1;

final class ServerCommandAction implements Callback {
    private ConfigD owner;

    ServerCommandAction(ConfigD owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.active = false;
        if (owner.mode <= 0) {
            // Modes 0 and below send the negated mode as the action byte, so mode -2 sends 2
            // together with the index.
            NetworkClient.getInstance().sendAction((byte) (-owner.mode), owner.index);
        } else if (this.owner.mode == 3) {
            NetworkClient.getInstance().sendRequest(true, -1);
            GameCanvas.sendDialogWating(Strings.loadingText());
        } else if (this.owner.mode == 5) {
            NetworkClient.getInstance().sendItem((byte) this.owner.index, LevelListPage.instance.selectedLevel.id);
            GameCanvas.sendDialogWating(Strings.loadingText());
        } else {
            NetworkClient.getInstance().sendIndex(this.owner.index);
            GameCanvas.sendDialogWating(Strings.loadingText());
        }

    }
}
