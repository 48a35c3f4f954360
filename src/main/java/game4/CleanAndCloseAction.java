/*
 * Submits BattleScreen input and then calls GameCanvas.clean, in that order.
 */
package game4;

final class CleanAndCloseAction implements Callback {

    @Override
    public final void run() {
        BattleScreen.submitInput();
        GameCanvas.clean();
    }
}
