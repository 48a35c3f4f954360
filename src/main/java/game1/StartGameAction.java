/*
 * Callback from the main menu that puts its login screen in mode 2 with scrolling on, mutes sound
 * and saves that setting, and resets the session level to 0. It then replaces the login screen's
 * middle command, removes its right command, and refreshes the commands.
 */
package game1;

final class StartGameAction implements Callback
{
    final MainMenuScreen owner;

    StartGameAction(final MainMenuScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.loginScreen.screenMode = 2;
        this.owner.loginScreen.scrolling = true;
        LoginScreen.soundVolume = 0;
        SessionState.setLevel(0);
        // Saves the zero volume under the key "sound" so the mute is kept.
        GameUtil.saveByte("sound", LoginScreen.soundVolume);
        this.owner.loginScreen.middleCommand = new MenuItem(Strings.loginMiddleLabel(), new FlagAction(this));
        this.owner.loginScreen.rightCommand = null;
        BaseScreen2.refreshCommands();
    }
}
