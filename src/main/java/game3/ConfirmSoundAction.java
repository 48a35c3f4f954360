package game3;

final class ConfirmSoundAction
  implements Action
{
  final SettingsScreen screen;

  ConfirmSoundAction(SettingsScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void run() {
    this.screen.owner.phase = 2;
    this.screen.owner.ready = true;

    // Music restarts only for a volume above zero. The volume is stored and saved either way.
    if (LoginScreen.soundVolume > 0) {
      TerrainMidlet.stopMusic();
      TerrainMidlet.updateVolume(LoginScreen.soundVolume);
      TerrainMidlet.playMusic();
    }
    Session.setValue(LoginScreen.soundVolume);
    GameUtil.saveByte("sound", LoginScreen.soundVolume);

    // After confirming, only Continue remains and the left command is removed.
    this.screen.owner.centerCommand = new MenuItem(Strings.continueLabel(), new EnableFlagAction(this));
    this.screen.owner.leftCommand = null;
    BaseScreen.refresh();
  }
}
