/*
 * Requests section 4 from the shared NetworkClient instance when performed.
 */
package game3;

final class TwoVsTwoMode implements Action {
	@Override
	public final void perform() {
		NetworkClient.getInstance().openSection(4);
	}
}
