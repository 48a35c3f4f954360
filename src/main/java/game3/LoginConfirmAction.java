package game3;

/**
 * Confirm command of the login screen's first page: saves the graphics quality and moves on to
 * the sound page (mode 1), where the player keeps the volume or turns sound off.
 */
final class LoginConfirmAction implements Action {
    final LoginScreen loginScreen;

    LoginConfirmAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public final void perform() {
        this.loginScreen.mode = 1;
        GameUtil.saveByte("graphic", GameScreen.gameMode);
        this.loginScreen.centerCommand = new MenuItem(Strings.confirmLabel(), new ConfirmSoundAction(this));
        this.loginScreen.leftCommand = new MenuItem(Strings.soundOffLabel(), new SoundOffAction(this));
        BaseScreen.refresh();
    }
}
