/*
 * Sends the chat panel's text only when the map screen's flash timer is zero and the text is not
 * blank. It then clears the panel, shows the text over the player's own slot and starts the flash
 * again.
 */
package game0;

final class SendMessageAction implements Action
{
	private MapScreen owner;
	
	SendMessageAction(final MapScreen owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final void perform() 
	{
		if (MapScreen.getFlashTimer(owner) == 0) 
		{
			final String text = MapScreen.chatPanel.getText();
			
			if (!text.trim().equals("")) 
			{
				MapScreen.chatPanel.setText("");
				Engine.getInstance().sendChat(text);
				owner.showSlotMessage(TerrainMidlet.myInfo.index, text);
				MapScreen.startFlash(owner);
			}
		}
	}
}
