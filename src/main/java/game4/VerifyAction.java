/*
 * Compares equipIds with prevIds over prevIds' length. The first difference opens a save-changes
 * confirmation with send and close callbacks. If nothing differs, onExit is called directly.
 */
package game4;

final class VerifyAction implements Callback {

	public final void run() {
		for (int i = 0; i < this.state.prevIds.length; i++) {
			if (this.state.equipIds[i] != this.state.prevIds[i]) {
				GameCanvas.showConfirm(Strings.saveChangesPrompt(),
						new ConfirmSendAction(this),
						new CloseScreenAction3(this));
				return;
			}
		}
		this.state.onExit();
	}

	VerifyAction(EquipScreen2 gameState) {
		this.state = gameState;
	}

	final EquipScreen2 state;
}
