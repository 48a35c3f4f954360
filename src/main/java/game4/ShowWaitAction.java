/*
 * Callback built with a RoomListScreen that, when run, calls the static
 * RoomListScreen.showWaitDialog.
 */
package game4;

final class ShowWaitAction implements Callback
	{private RoomListScreen p;
ShowWaitAction(RoomListScreen p)
        {
	this.p = p;
        }
	@Override
	public final void run()
        {
	RoomListScreen.showWaitDialog();
        }
	}
