/*
 * Callback that clears the selection of the shared GameMenu instance when run.
 */
package game4;

final class ClearSelectionAction implements Callback {

	public final void run() {
		GameMenu.instance.clearSelection();
	}
}
