/*
 * Sends a quest request of type 1 for the screen's current quest, with the quest id narrowed to a
 * byte, then shows a please-wait dialog.
 */
package game0;

final class SendAction implements Action {

	private QuestScreen screen;

	SendAction( QuestScreen screenA )
	{
		screen = screenA;
	}

	@Override
	public final void perform()
	{
		GameClient.getInstance().sendQuestRequest( ( byte ) 1, ( byte ) screen
				.currentQuest().id );

		GameCanvas.sendDialog( Strings.pleaseWait() );
	}
}
