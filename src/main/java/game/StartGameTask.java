/*
 * Moves the owner's screen to state 2 with its intro running and applies the saved sound volume.
 * It then changes the menu so the third item runs EnableFlagAction and the second item is removed.
 */
package game;

final class StartGameTask implements Action {
    final OptionsHolder owner;

    StartGameTask(OptionsHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        this.owner.screen.state = 2;
        this.owner.screen.introRunning = true;

        // At volume 0 the music is not restarted, but the value is still passed to GameState and
        // saved under sound.
        if (LoginScreen.soundVolume > 0) {
            TerrainMidlet.stopMusic();
            TerrainMidlet.updateVolume(LoginScreen.soundVolume);
            TerrainMidlet.playMusic();
        }

        GameState.setValue(LoginScreen.soundVolume);
        GameUtil.saveByte("sound", LoginScreen.soundVolume);

        this.owner.screen.thirdItem =
                new MenuItem2(Strings.menuItem4(),
                              new EnableFlagAction(this));

        this.owner.screen.secondItem = null;
        GameScreen2.refresh();
    }
}
