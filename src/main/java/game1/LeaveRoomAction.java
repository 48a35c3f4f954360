/*
 * In auto-play, sends the leave at once and turns auto-play off. Otherwise it asks first, using a
 * different prompt and callback when the local player's state is 5.
 */
package game1;

final class LeaveRoomAction implements Callback {
	@Override
	public final void execute() {
		if (GameData.autoPlay) {
			NetworkClient.getInstance().sendLeaveRoom((byte) 1);
			GameData.autoPlay = false;
		} else if (PlayerRegistry.entities[GameData.localPlayerIndex].state == 5) {
			GameCanvas.sendYesNo(Strings.leaveActivePrompt(), new ResetThenClearAction());
		} else {
			GameCanvas.sendYesNo(Strings.leavePrompt(), new ResetAndClearAction());
		}

	}
}
