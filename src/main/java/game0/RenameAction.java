/*
 * Opens the shared input with TransferAction for the entered text and ClearAction2 for cancel,
 * then makes it the active input system.
 */
package game0;

final class RenameAction implements Action {

	final ShopScreen manager;

	RenameAction(ShopScreen managerA)
	{
		manager = managerA;
	}

	@Override
	public void perform()
	{
		GameCanvas.fromInput.open(
				"Đổi nhiều",
				new TransferAction( this ),
				new ClearAction2(), 1 );

		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
