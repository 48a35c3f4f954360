/*
 * Shows a wait dialog, then requests action 0 on the renew menu's currently selected item.
 */
package game2;

final class MenuDialogCallback implements Command {
	private RenewMenuAction menu;
	
	MenuDialogCallback(RenewMenuAction menu) {
		this.menu = menu;
	}
	
	@Override
	public final void run() {
        GameCanvas.sendDialog(Strings.waitMessage());
		GameClient.getInstance().requestAction((byte) 0, menu.screen.currentItem().id);
	}
}
