/*
 * Callback that shows a confirmation dialog whose confirm action is SetFlagAction.
 */
package game1;

final class OpenDialogCommand implements Callback
{
    @Override
    public final void execute()
    {
        GameCanvas.showConfirmDialog(Strings.confirmText(), new SetFlagAction());
    }
}
