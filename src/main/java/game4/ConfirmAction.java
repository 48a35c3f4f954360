/*
 * Opens a confirmation dialog whose acceptance runs an EnableFlagAction.
 */
package game4;

final class ConfirmAction implements Callback {
    @Override
    public final void run() {
        GameCanvas.showConfirm(Strings.confirmText(), new EnableFlagAction());
    }
}
