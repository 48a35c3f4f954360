/*
 * Callback that asks the Game singleton for an update when run.
 */
package game4;

final class InvokeGameAction implements Callback {

    InvokeGameAction() {
    }

    @Override
	public final void run() {
        Game.getInstance().requestUpdate();
    }
}
