/*
 * Compares each slot's equip id with its slot id before closing the equip screen; at the first
 * difference it asks for confirmation and returns without closing.
 */
package game0;

final class VerifyAction implements Action {

	final EquipScreen state;

	VerifyAction( EquipScreen stateA )
	{
		state = stateA;
	}

	@Override
	public final void perform()
	{
		int i = 0;

		while ( i < state.slotIds.length ) {
			if ( state.slotEquipIds[i] != state.slotIds[i] ) {
				GameCanvas.sendConfirm( Strings.unsavedChangesMessage(),
						new ConfirmSendAction( this ),
						new RefreshAction4( this ) );

				return;
			}

			i++;
		}

		state.close();
	}
}
