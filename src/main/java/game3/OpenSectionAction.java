/*
 * Requests section 8 through the shared NetworkClient instance and changes nothing else.
 */
package game3;

final class OpenSectionAction implements Action {
	@Override
	public final void perform() {
		NetworkClient.getInstance().openSection(8);
	}
}
