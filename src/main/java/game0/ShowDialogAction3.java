/*
 * Shows the text from Strings.getDialogMessage() through GameCanvas.sendDialog.
 */
package game0;

final class ShowDialogAction3 implements Action
{
    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.getDialogMessage());
    }
}
