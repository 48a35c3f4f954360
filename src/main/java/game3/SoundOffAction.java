package game3;

final class SoundOffAction implements Action {

    final LoginConfirmAction owner;

    SoundOffAction(LoginConfirmAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        owner.loginScreen.mode = 2;
        owner.loginScreen.intro = true;
        // Sound is set to 0 and saved under the "sound" key. mode 2 and intro mark the login
        // screen for change.
        LoginScreen.soundVolume = 0;
        Session.setValue(0);
        GameUtil.saveByte("sound", LoginScreen.soundVolume);
        owner.loginScreen.centerCommand = new MenuItem(Strings.getNewGameText(), new FlagSetAction(this));
        // Only the centre command remains on the login screen.
        owner.loginScreen.rightCommand = null;
        BaseScreen.refresh();
    }

}
