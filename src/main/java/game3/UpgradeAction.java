/*
 * Requests an upgrade to one level above the prompt owner's current level, cast to a byte, then
 * shows an upgrade message.
 */
package game3;

final class UpgradeAction implements Action {

	UpgradeAction(UpgradePrompt prompt) {
		this.prompt = prompt;
	}

	@Override
	public final void perform() {
		NetworkClient.getInstance().requestUpgrade((byte) (this.prompt.owner.level + 1));
		GameCanvas.sendDialog(Strings.upgradeMessage());
	}

	private UpgradePrompt prompt;
}
