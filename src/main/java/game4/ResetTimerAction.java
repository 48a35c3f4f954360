/*
 * Callback that sets currentPrize on the owner's owner back to that object's bigPrize.
 */
package game4;

final class ResetTimerAction implements Callback {


	public final void run() {
		this.owner.owner.currentPrize = this.owner.owner.bigPrize;
	}

	ResetTimerAction(ShowAmountMenuAction action) {
		owner = action;
	}

	private ShowAmountMenuAction owner;

}
