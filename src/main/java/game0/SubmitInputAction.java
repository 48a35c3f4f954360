/*
 * Sends the text typed into the input form as a new name for the selected list entry; an empty
 * field does nothing, otherwise the engine gets the entry id and text, the entry is marked online
 * and a saved dialog appears.
 */
package game0;

final class SubmitInputAction implements Action
{
	private OpenChatInputCommand owner;
	SubmitInputAction ( OpenChatInputCommand s_)
	{
		owner = s_ ;
	}
	@Override
	final public void perform()
	{
		ListMenuScreen menulist = owner.owner.screen;

		ListEntry selectedItem = (ListEntry)menulist.items.elementAt(menulist.selected) ;

		String latestInput = GameCanvas.fromInput.field.text();
		if (latestInput.length()!=0)
		{
			Engine c = Engine.getInstance();
			c.rename(selectedItem.id, latestInput);
			selectedItem.online = true;
			GameCanvas.sendDialog(Text.savedMessage());
			GameCanvas.feedbackTimer = 100;
		}
	}
}
