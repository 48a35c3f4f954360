/*
 * Asks the network client for menu 8 when the callback runs.
 */
package game1;

final class OpenMenuAction2 implements Callback {

	@Override
	public final void execute() {
		NetworkClient.getInstance().requestMenu(8);
	}
}
