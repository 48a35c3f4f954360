/*
 * Applies LoginScreen.soundVolume: restarts the music at that volume, stores it in GameFlags and
 * the "sound" record, then returns the login screen to state 2 with a new sound item and no exit
 * item before refreshing.
 */
package game0;

final class SoundToggleAction implements Action
{
    final SettingsScreen owner;
    
    SoundToggleAction(final SettingsScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void perform() {
        this.owner.loginScreen.screenState = 2;
        this.owner.loginScreen.introActive = true;
        // The pause, volume change and resume run only for a positive volume. At zero, the music
        // calls are skipped but the level is still stored.
        if (LoginScreen.soundVolume > 0) {
            TerrainMidlet.pauseMusic();
            TerrainMidlet.updateVolume(LoginScreen.soundVolume);
            TerrainMidlet.resumeMusic();
        }
        GameFlags.setLevel(LoginScreen.soundVolume);
        GameUtil.saveByte("sound", LoginScreen.soundVolume);
        this.owner.loginScreen.registerItem = new MenuItem(Strings.getSoundText(), new FlagAction(this));
        this.owner.loginScreen.exitItem = null;
        BaseScreen.refresh();
    }
}
