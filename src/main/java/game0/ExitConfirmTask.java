/*
 * Back command in the game world. If the game is paused it sends pause state 1 and clears the
 * local paused flag; otherwise it asks for confirmation before leaving.
 */
package game0;

final class ExitConfirmTask implements Action {
    @Override
    public final void perform() {
    	if (GameWorldScreen.paused) {
 			Engine.getInstance().sendPauseState((byte)1);
			GameWorldScreen.paused = false;
		} else {
			// State 5 gets the leave-match prompt, whose yes submits the turn before cleaning.
			if (Players.list[GameWorldScreen.localPlayerIndex].state == 5) {
				GameCanvas.sendYesNo(Strings.leaveMatchConfirm(), new ResetCleanTask());
			} else {
	        	GameCanvas.sendYesNo(Strings.exitConfirm(), new ResetAction4());
			}
		}
    }
}
