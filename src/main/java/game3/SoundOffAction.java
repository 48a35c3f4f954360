package game3;

final class SoundOffAction implements Action {

    final SettingsScreen owner;

    SoundOffAction(SettingsScreen screen) {
        owner = screen;
    }

    @Override
    public final void perform() {
        owner.loginScreen.mode = 2;
        owner.loginScreen.dirty = true;
        // Sound is set to 0 and saved under the "sound" key. mode 2 and dirty mark the login
        // screen for change.
        LoginScreen.soundEnabled = 0;
        Session.setValue(0);
        GameUtil.saveByte("sound", LoginScreen.soundEnabled);
        owner.loginScreen.centerCommand = new MenuItem(Strings.getNewGameText(), new FlagSetAction(this));
        // Only the centre command remains on the login screen.
        owner.loginScreen.rightCommand = null;
        BaseScreen.refresh();
    }

}
