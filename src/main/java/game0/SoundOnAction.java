/*
 * Mutes sound, saves it under "sound", puts the login screen in state 2 with its intro on, gives
 * it only a center sound button, and refreshes.
 */
package game0;

final class SoundOnAction implements Action {
	final SettingsScreen screen;

	SoundOnAction(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		screen.loginScreen.screenState = 2;
		screen.loginScreen.introActive = true;
		LoginScreen.soundVolume = 0;
		GameFlags.setLevel(0);
		GameUtil.saveByte("sound", LoginScreen.soundVolume);
		screen.loginScreen.centerButton = new MenuItem(Text.soundLabel(), new SetFlagAction(this));
		screen.loginScreen.rightButton = null;
		BaseScreen.refresh();
	}
}
