/*
 * Switches the owner's login screen to animated state 2, mutes audio and saves the zero volume
 * under "sound", then leaves only a centre new-game item on the soft keys.
 */
package game4;

final class NewGameAction implements Callback {
   final MainMenuScreen owner;

   NewGameAction(MainMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.loginScreen.screenState = 2;
      this.owner.loginScreen.animating = true;
      LoginScreen.soundVolume = 0;
      Audio.setVolume(0);
      GameUtils.saveByte("sound", LoginScreen.soundVolume);
      this.owner.loginScreen.centerItem = new MenuItem(Strings.newGameLabel(), new SetFlagAction(this));
      this.owner.loginScreen.rightItem = null;
      GameScreen.refresh();
   }
}
