/*
 * Sends a join request built from the screen's level, the stored item's type and the typed text,
 * then shows a waiting dialog until the reply arrives.
 */
package game4;

final class SendInputAction implements Callback {

	private ItemListScreen screen;
    private final ItemData target;

    SendInputAction(ItemListScreen _instance, ItemData data) {
    	this.screen=_instance;
        target = data;
    }

    @Override
	public final void run() {
        Game.getInstance().requestJoin(this.screen.level, target.type, GameCanvas.fromInput.textField.getText());
        GameCanvas.sendDialogWating(Strings.requestingMessage());
    }
}
