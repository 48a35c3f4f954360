/*
 * Sends action 1, 0 to the server with the id of the item selected in the owner's owner.
 */
package game2;

final class SendRequestAction3 implements game2.Action
{
	private AskConfirmAction owner;

	SendRequestAction3(AskConfirmAction action)
	{
		owner = action;
	}

	@Override
	public final void run()
	{
		GameClient.getInstance().sendAction((byte)1, (byte)0, owner.owner.getSelected().id);
	}
}
