/*
 * Action that passes Strings.dialogText() to GameCanvas.sendDialog when run.
 */
package game;

final class DialogAction implements Action {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.dialogText());
    }
}
