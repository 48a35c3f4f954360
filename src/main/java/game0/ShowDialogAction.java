/*
 * Shows a dialog with the text from Text.dialogMessage when performed.
 */
package game0;

final class ShowDialogAction implements Action
{
	@Override
	public final void perform()
	{
		GameCanvas.sendDialog(Text.dialogMessage());
	}
}
