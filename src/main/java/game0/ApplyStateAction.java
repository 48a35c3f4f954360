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
		// Copies bigPrize into betAmount on the owner's wheel screen.
		owner.owner.betAmount = owner.owner.bigPrize;
	}
}
