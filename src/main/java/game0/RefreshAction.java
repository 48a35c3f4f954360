/*
 * Action that calls refresh on the owner held by its RenewMenuAction target.
 */
package game0;

final class RefreshAction implements Action {

	private RenewMenuAction target;

	RefreshAction( RenewMenuAction targetA )
	{
		target = targetA;
	}

	@Override
	public final void perform()
	{
		target.owner.refresh();
	}
}
