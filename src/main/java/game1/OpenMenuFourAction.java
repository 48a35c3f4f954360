/*
 * Asks the network client for menu 4 when the callback runs.
 */
package game1;

final class OpenMenuFourAction implements Callback {

	@Override
	public final void execute() {
		NetworkClient.getInstance().requestMenu(4);
	}
}
