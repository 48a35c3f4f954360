/*
 * Sends the id of the highlighted level to the server, shows a confirmation dialog and raises the
 * list's shared static flag.
 */
package game1;

final class ConfirmSelectAction
implements Callback {
    private LevelListPage dialog;

    ConfirmSelectAction(LevelListPage levelListPage) {
        this.dialog = levelListPage;
    }

    @Override
    public final void execute() {
        // selected must index a LevelInfo in items, or elementAt throws before anything is sent.
        NetworkClient.getInstance().sendSelect(((LevelInfo)this.dialog.items.elementAt(this.dialog.selected)).id);
        GameCanvas.sendDialog(Strings.getConfirmText());
        LevelListPage.flagged = true;
    }
}
