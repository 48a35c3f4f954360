package game3;

final class EnableFlagAction implements Action {
	private ConfirmSoundAction owner;

	EnableFlagAction(ConfirmSoundAction owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		// Sets enabled on the screen reached through the owner's run field.
		this.owner.run.screen.enabled = true;
	}
}
