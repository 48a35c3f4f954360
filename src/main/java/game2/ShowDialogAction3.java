/*
 * Command that passes Strings.dialogMessage() to GameCanvas.sendDialog when run.
 */
package game2;

final class ShowDialogAction3 implements Command {

    ShowDialogAction3() {
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.dialogMessage());
    }
}
