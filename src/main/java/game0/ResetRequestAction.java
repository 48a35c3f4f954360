/*
 * Resets the owner's bet amount to its small prize value.
 */
package game0;

final class ResetRequestAction implements Action {
	private AmountMenuAction screen;

	ResetRequestAction(AmountMenuAction screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		screen.owner.betAmount = screen.owner.smallPrize;
	}
}
