/*
 * Resets GameScreen's phase and spectating flag, sends state 1 through NetworkClient, then shows
 * MainController.
 */
package game3;

final class ResetStateAction implements Action {
    ResetStateAction() {}
    @Override
    public final void perform() {
        GameScreen.phase = 0;
        GameScreen.spectating = false;
        NetworkClient.getInstance().sendState((byte)1);
        MainController.instance.show();
    }
}
