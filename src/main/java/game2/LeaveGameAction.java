/*
 * Handles a leave request. Auto-play takes precedence: if it is on, setAutoPlay(1) is sent and the
 * flag cleared, with no prompt. Otherwise a yes/no prompt appears, using the reset variant when
 * the local entity's state is 5.
 */
package game2;

final class LeaveGameAction implements Command {
    @Override
	public final void run() {
        if (GameScreen.autoPlay) {
            GameClient.getInstance().setAutoPlay((byte)1);
            GameScreen.autoPlay = false;
        } else if (EntityManager.entities[GameScreen.localPlayerIndex].state == 5) {
            GameCanvas.sendYesNo(Strings.confirmLeaveResetText(), new ResetClearAction());
        } else {
            GameCanvas.sendYesNo(Strings.confirmLeaveText(), new ExitAction2());
        }
    }
}
