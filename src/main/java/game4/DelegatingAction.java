/*
 * Callback that shows the shared GameMenu instance; it holds no state.
 */
package game4;

final class DelegatingAction implements Callback {
	@Override
	public final void run() {
		GameMenu.instance.show();
	}
}
