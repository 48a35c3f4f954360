/*
 * Callback that renames the PlayerInfo selected in the menu reached through x.menu.menu, using the
 * text box of GameCanvas.fromInput. It marks the player online and shows a saved dialog with
 * dialogTimer set to 100.
 */
package game1;

final class SubmitNameAction implements Callback {

    private RenameItemAction x;

    SubmitNameAction(RenameItemAction x) {
        this.x = x;
    }

    @Override
    public final void execute() {
        MenuScreen2 menu = x.menu.menu;
        PlayerInfo p = (PlayerInfo) menu.items.elementAt(menu.selectedIndex);
        String newName = GameCanvas.fromInput.textBox.getText();
        // An empty name does nothing: no request is sent and no dialog is shown.
        if (newName.length() != 0) {
            NetworkClient.getInstance().rename(p.playerId, newName);
            p.online = true;
            GameCanvas.sendDialog(Strings.nameSaved());
            GameCanvas.dialogTimer = 100;
        }
    }
}
