/*
 * Callback that passes Strings.dialogMessage() to GameCanvas.sendDialog when executed.
 */
package game1;

final class ShowDialogCommand implements Callback {
    @Override
    public final void execute() {
        GameCanvas.sendDialog(Strings.dialogMessage());
    }
}
