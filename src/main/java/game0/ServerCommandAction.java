/*
 * Sends command number 2 through the engine singleton when performed.
 */
package game0;

final class ServerCommandAction implements Action
{
	@Override
	public final void perform()
	{
		Engine.getInstance().sendCommand(2);
	}
}
