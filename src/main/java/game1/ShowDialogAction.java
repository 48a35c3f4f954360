/*
 * Callback that shows a dialog with the text from Strings.exitPrompt().
 */
package game1;

final class ShowDialogAction implements Callback {

    @Override
    public final void execute()
    {
        GameCanvas.sendDialog(Strings.exitPrompt());
    }
    
}
