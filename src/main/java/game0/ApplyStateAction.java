package game0;

final class ApplyStateAction implements Action {

	private AmountMenuAction owner;

	ApplyStateAction( AmountMenuAction ownerA )
	{
		owner = ownerA;
	}

	@Override
	public final void perform()
	{
		// Copies bigPrize into prizeState on the owner's screen.
		owner.screen.prizeState = owner.screen.bigPrize;
	}
}
