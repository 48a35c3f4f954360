/*
 * Applies the sound volume chosen on the login screen. It restarts the sound with the new volume
 * only when the volume is above 0. In every case it stores the volume in SessionState and in the
 * saved "sound" byte, then swaps the login screen's menu items and refreshes all screens.
 */
package game1;

final class StartSoundTask implements Callback {
	final MainMenuScreen screen;

	StartSoundTask(MainMenuScreen mainMenuScreen) {
		this.screen = mainMenuScreen;
	}

	@Override
	public final void execute() {
		this.screen.loginScreen.screenMode = 2;
		this.screen.loginScreen.scrolling = true;
		if (LoginScreen.soundVolume > 0) {
			TerrainMidlet.stopSound();
			TerrainMidlet.updateVolume(LoginScreen.soundVolume);
			TerrainMidlet.startSound();
		}

		SessionState.setSound(LoginScreen.soundVolume);
		GameUtil.saveByte("sound", LoginScreen.soundVolume);

		// The new third item wraps this same task in EnableFlagAction, and the second item is
		// removed.
		this.screen.loginScreen.thirdItem = new MenuItem(Strings.soundMenuLabel(), new EnableFlagAction(this));
		this.screen.loginScreen.secondItem = null;
		BaseScreen2.refreshAll();
	}

}
