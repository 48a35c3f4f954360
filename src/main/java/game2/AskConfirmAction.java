/*
 * Command that opens a yes/no prompt with the confirm text and hands itself to ConfirmAction.
 */
package game2;

final class AskConfirmAction implements Command {
    final LevelSelectScreen owner;

    AskConfirmAction(LevelSelectScreen _owner) {
        owner = _owner;
    }
    @Override
	public final void run() {
        GameCanvas.sendYesNo(Strings.confirmText(), new ConfirmAction(this));
    }
}
