/*
 * Callback that requests a network refresh and then shows the waiting dialog.
 */
package game1;

final class ReloadAction implements Callback {

    ReloadAction() {
    }

    @Override
    public final void execute() {
        NetworkClient.getInstance().refresh();
        GameCanvas.sendDialogWating(Strings.pleaseWait());
    }
}
