/*
 * Applies LoginScreen.soundVolume to playback and storage, switches the login screen to state 2
 * with scrolling, replaces its first and third items and refreshes the screen.
 */
package game2;

final class ShowSettingsAction implements Action {
    final MainMenuScreen owner;

    ShowSettingsAction(MainMenuScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        this.owner.loginScreen.screenState = 2;
        this.owner.loginScreen.scrolling = true;
        // At volume 0, playback is left untouched, but the level is still passed to PlayerState2
        // and saved under "sound".
        if (LoginScreen.soundVolume > 0) {
            TerrainMidlet.suspendSound();
            TerrainMidlet.updateVolume(LoginScreen.soundVolume);
            TerrainMidlet.resumeSound();
        }

        PlayerState2.setLevel(LoginScreen.soundVolume);
        GameUtil.saveByte("sound", LoginScreen.soundVolume);
        this.owner.loginScreen.thirdItem = new MenuItem(Strings.soundLabel(), new EnableRewardAction(this));
        this.owner.loginScreen.firstItem = null;
        BaseScreen.refresh();
    }
}
