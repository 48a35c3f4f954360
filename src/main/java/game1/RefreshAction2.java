/*
 * Callback that asks NetworkClient to refresh, then shows the please-wait waiting dialog.
 */
package game1;

final class RefreshAction2 implements Callback {

    RefreshAction2() {
    }

    @Override
    public final void execute() {
        NetworkClient.getInstance().refresh();
        GameCanvas.sendDialogWating(Strings.pleaseWait());
    }
}
