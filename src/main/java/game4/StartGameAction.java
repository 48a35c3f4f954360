/*
 * Puts the owner's login screen into animated state 2, applies and saves the sound volume, and
 * leaves a single right command.
 */
package game4;

final class StartGameAction implements Callback {
   final MainMenuScreen owner;

   StartGameAction(MainMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.loginScreen.screenState = 2;
      this.owner.loginScreen.animating = true;
      // The sound backend is prepared and started only for a positive volume, but Audio and the
      // saved sound byte get the volume either way.
      if (LoginScreen.soundVolume > 0) {
         TerrainMidlet.prepareSound();
         TerrainMidlet.updateVolume(LoginScreen.soundVolume);
         TerrainMidlet.startSound();
      }

      Audio.setVolume(LoginScreen.soundVolume);
      GameUtils.saveByte("sound", LoginScreen.soundVolume);
      this.owner.loginScreen.rightCommand = new MenuItem(Strings.startRightLabel(), new StartGameRightAction(this));
      this.owner.loginScreen.leftCommand = null;
      Screen.refreshCommands();
   }
}
