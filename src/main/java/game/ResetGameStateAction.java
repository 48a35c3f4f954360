/*
 * Resets the turn index and auto play, sends mode 1, then shows the main menu.
 */
package game;

final class ResetGameStateAction implements Action {
    @Override
    public final void run() {
        ImageBank.turnIndex = 0;
        ImageBank.autoPlay = false;
        GameController.getInstance().sendMode((byte) 1);
        MainMenuScreen.instance.show();
    }
}
