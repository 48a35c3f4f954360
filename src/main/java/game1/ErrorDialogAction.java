/*
 * Callback that shows a dialog with the text from Strings.errorText().
 */
package game1;

final class ErrorDialogAction implements Callback {

    @Override
    public final void execute() {
        GameCanvas.sendDialog(Strings.errorText());
    }
}
