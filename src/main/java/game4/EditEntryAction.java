/*
 * Opens a rename prompt for the selected player entry of a MenuState list.
 */
package game4;

final class EditEntryAction implements Callback {
    final MenuState list;

    EditEntryAction(MenuState _list) {
        list = _list;
    }

    @Override
	public final void run() {
        // A negative or past-the-end selection does nothing; for example, index -1 on an empty
        // list.
        if(list.selectedIndex >= 0 && list.selectedIndex < list.entries.size()) {
            // While requests are outstanding, a busy dialog is shown instead of the prompt.
            if(GameCanvas.pendingRequests > 0) {
                GameCanvas.sendDialog(Strings.busyMessage());
                return;
            }
            PlayerData pd;
            pd = ((PlayerData)list.entries.elementAt(list.selectedIndex));
            // RenameItemAction receives this action so it can reach the list, and the prompt
            // becomes the active input system.
            GameCanvas.fromInput.show((new StringBuffer()).append(Strings.renamePrefix()).append(pd.name).append(":").toString(), new RenameItemAction(this), new CancelInputAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
            return;
        } else {
            return;
        }
    }
}
