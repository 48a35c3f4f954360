/*
 * Sends the text currently in the shared input field as the name, then shows a confirmation
 * dialog.
 */
package game0;

final class SaveNameAction implements Action {

	@Override
	public final void perform()
	{
		GameClient.getInstance().sendName(
				GameCanvas.fromInput.menu.getText() );

		GameCanvas.sendDialog( Strings.nameSentMessage() );
	}
}
