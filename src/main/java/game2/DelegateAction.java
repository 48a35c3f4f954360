/*
 * Command forwarding run to onEnter on the shared GameMenu.instance.
 */
package game2;

final class DelegateAction implements Command {

	public final void run() {
		GameMenu.instance.onEnter();
	}
}
