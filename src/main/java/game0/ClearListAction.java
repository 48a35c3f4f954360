/*
 * Action that removes every element from the entries vector of its owner's screen when performed.
 */
package game0;

final class ClearListAction implements Action {

	private MainMenuAction2 owner;

	ClearListAction( MainMenuAction2 ownerA )
	{
		owner = ownerA;
	}

	@Override
	public final void perform()
	{
		owner.screen.entries.removeAllElements();
	}
}
