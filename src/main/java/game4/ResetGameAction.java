/*
 * Clears BattleScreen's turn step and spectating flag, sends state 1 through Game, and re-enters
 * GameMenu.
 */
package game4;

final class ResetGameAction implements Callback {

    @Override
    public final void run() {
        BattleScreen.turnStep = 0;
        BattleScreen.spectating = false;
        Game.getInstance().sendState((byte)1);
        GameMenu.instance.onEnter();
    }

}
