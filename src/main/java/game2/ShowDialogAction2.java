/*
 * Command that shows Strings.textDialog() through GameCanvas.sendDialog.
 */
package game2;

final class ShowDialogAction2
    implements Command
{

    ShowDialogAction2()
    {
    }

    @Override
    public final void run()
    {
        GameCanvas.sendDialog(Strings.textDialog());
    }
}
