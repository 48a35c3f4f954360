/*
 * Action that passes its item list menu to ItemListMenu.exitToPrevious when performed.
 */
package game0;

final class CallbackAction implements Action {

	private ItemListMenu owner;

	CallbackAction( ItemListMenu ownerA )
	{
		owner = ownerA;
	}

	@Override
	public final void perform()
	{
		ItemListMenu.exitToPrevious( owner );
	}
}
