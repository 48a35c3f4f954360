/*
 * Callback that, when run, calls dismiss on the shared GameMenu instance.
 */
package game4;

final class DismissAction implements Callback
	{
	@Override
	public final void run ()
        {
        GameMenu.instance.dismiss();
        }
	}
