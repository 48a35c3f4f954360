package game4;

/**
 * Callback that hands control to the owner's confirmSelection.
 */
final class RefreshAction implements Callback
	{
private GridScreen owner;
    RefreshAction (GridScreen owner)
        {
        this.owner = owner;
        }

    @Override
    public final void run()
        {
owner.confirmSelection();
        }
	}
