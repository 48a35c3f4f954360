/*
 * Confirms the chosen sound level on the login screen. It switches that screen to mode 2 with the
 * intro flag set, stores the level in the session and as the saved byte "sound", and leaves a
 * single continue command.
 */
package game3;

final class ConfirmSoundAction
  implements Action
{
  final LoginConfirmAction screen;

  ConfirmSoundAction(LoginConfirmAction screen)
  {
    this.screen = screen;
  }

  @Override
  public final void perform() {
    this.screen.loginScreen.mode = 2;
    this.screen.loginScreen.intro = true;

    // A level of 0 leaves the music untouched, but the level is still stored and saved below.
    if (LoginScreen.soundVolume > 0) {
      TerrainMidlet.stopMusic();
      TerrainMidlet.updateVolume(LoginScreen.soundVolume);
      TerrainMidlet.playMusic();
    }
    Session.setValue(LoginScreen.soundVolume);
    GameUtil.saveByte("sound", LoginScreen.soundVolume);

    this.screen.loginScreen.centerCommand = new MenuItem(Strings.continueLabel(), new EnableFlagAction(this));
    this.screen.loginScreen.leftCommand = null;
    BaseScreen.refresh();
  }
}
