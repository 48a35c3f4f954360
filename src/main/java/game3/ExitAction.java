/*
 * Picks how to leave a match. A spectator leaves at once, a player whose roster state is 5 gets
 * the finished-quit prompt, and anyone else gets the ordinary quit prompt.
 */
package game3;

final class ExitAction implements Action {
	@Override
	public final void perform() {
		if (GameScreen.spectating) {
			NetworkClient.getInstance().leaveSpectate((byte) 1);
			GameScreen.spectating = false;
		} else if (PlayerRoster.entities[GameScreen.myIndex].state == 5) {
			GameCanvas.sendYesNo(Strings.finishedQuitPrompt(), new ResetCleanAction());
		} else {
			GameCanvas.sendYesNo(Strings.quitPrompt(), new ClearAndResetAction());
		}

	}
}
