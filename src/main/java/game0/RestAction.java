/*
 * Sends a rest request with the arguments true and -1, then shows a please-wait dialog.
 */
package game0;

final class RestAction implements Action {

	@Override
	public final void perform()
	{
		GameClient.getInstance().sendRestRequest( true, -1 );

		GameCanvas.sendDialog( Strings.pleaseWait() );
	}
}
