/*
 * Sets the login screen to state 2 with its intro running, and stores and saves a sound volume of
 * 0 under "sound". It then replaces the center key with a sound item, removes the right key and
 * refreshes the commands.
 */
package game;

final class SoundOnAction implements Action {
    final OptionsHolder holder;

    SoundOnAction(OptionsHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.login.state = 2;
        this.holder.login.introRunning = true;
        LoginScreen.soundVolume = 0;
        GameState.setValue(0);
        GameUtil.saveByte("sound", LoginScreen.soundVolume);
        this.holder.login.centerItem = new MenuItem(Strings.soundLabel(), 
            new OpenSoundAction(this));
        this.holder.login.rightItem = null;
        GameScreen2.refreshCommands();
    }
}
