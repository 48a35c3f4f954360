/*
 * Command that shows Strings.noticeDialog() through GameCanvas.sendDialog.
 */
package game2;

final class ShowTextDialogAction
    implements Command
{

    ShowTextDialogAction()
    {
    }

    @Override
    public final void run()
    {
        GameCanvas.sendDialog(Strings.noticeDialog());
    }
}
