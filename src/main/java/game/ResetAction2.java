/*
 * Calls MainMenuScreen.openUrlAndExit with the static MainMenuScreen.label2 when run.
 */
package game;

final class ResetAction2 implements Action {
    private MainMenuScreen owner;

    ResetAction2(MainMenuScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        MainMenuScreen.openUrlAndExit(MainMenuScreen.label2);
    }
}
