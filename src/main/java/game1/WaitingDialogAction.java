/*
 * Callback that shows the waiting dialog and then sends SlotScreen.selected, cast to a byte, as
 * the chosen slot.
 */
package game1;

final class WaitingDialogAction implements Callback {

	@Override
	public final void execute() {
		GameCanvas.sendDialogWating(Strings.waitText());
		NetworkClient.getInstance().sendSlot((byte)SlotScreen.selected);
	}
}
