/*
 * When run, asks the exit yes/no question and hands itself to ExitConfirmAction, which can reach
 * the stored LevelListScreen.
 */
package game;

final class ConfirmExitAction2 implements Action {
    final LevelListScreen screen;

    ConfirmExitAction2(LevelListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameCanvas.sendYesNo(Strings.exitQuestion(), new ExitConfirmAction(this));
    }
}
