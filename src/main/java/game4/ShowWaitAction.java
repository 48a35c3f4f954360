package game4;

final class ShowWaitAction implements Callback
	{private ItemListScreen p;
ShowWaitAction(ItemListScreen p)
        {
	this.p = p;
        }
	@Override
	public final void run()
        {
	// The stored screen is not used; the shared wait dialog is shown.
	ItemListScreen.showWaitDialog();
        }
	}
