/*
 * Callback that sends quest command 1 with the selected entry's id narrowed to a byte, then shows
 * a please-wait dialog.
 */
package game4;

final class SendAction implements Callback {

	public final void run() {
		GameClient.getInstance().sendQuestCommand((byte) 1, (byte) playerInfo.getSelected().id);
		GameCanvas.sendDialog(Strings.pleaseWait());
	}

	SendAction(QuestListScreen playerInfoScreen) {
		playerInfo = playerInfoScreen;
	}

	private QuestListScreen playerInfo;

}
