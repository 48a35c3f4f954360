/*
 * Callback that zeroes GameData's step counter and auto-play, sends state 1, then re-enters the
 * main menu.
 */
package game1;

final class ResetStateAction2
implements Callback {
    @Override
    public final void execute() {
        GameData.stateStep = 0;
        GameData.autoPlay = false;
        NetworkClient.getInstance().sendState((byte)1);
        MainMenu.instance.onEnter();
    }
}
