package game3;

final class EnableFlagAction implements Action {
	private ConfirmSoundAction owner;

	EnableFlagAction(ConfirmSoundAction owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		// Skips the rest of the login intro, as key 13 does.
		this.owner.screen.loginScreen.pressed = true;
	}
}
