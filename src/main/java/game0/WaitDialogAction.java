/*
 * Shows a waiting dialog, then sends the selected slot index narrowed to a byte.
 */
package game0;

final class WaitDialogAction implements Action {

	@Override
	public final void perform()
	{
		GameCanvas.sendDialogWating( Strings.pleaseWait() );
		GameClient.getInstance().sendSlotSelect( ( byte ) SlotSelectScreen.selectedSlot );
	}
}
