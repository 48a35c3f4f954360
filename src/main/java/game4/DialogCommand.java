/*
 * Callback whose run passes Strings.dialogMessage() to GameCanvas.sendDialog.
 */
package game4;

final class DialogCommand implements Callback
{

    @Override
    public final void run()
    {
        GameCanvas.sendDialog(Strings.dialogMessage());
    }
}
