/*
 * Clears the canvas and resets the owning list's selectedIndex to its first entry.
 */
package game0;

final class ResetUnitAction implements Action
{
	private EquipListScreen owner;
	ResetUnitAction(EquipListScreen s_)
	{
		owner = s_;
	}

	@Override
	public final void perform()
	{
		GameCanvas.clean();
		owner.selectedIndex = 0;
	}
}
