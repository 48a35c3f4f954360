/*
 * Command that moves the main menu's screen into state 2 with scrolling, resets level and sound,
 * and installs a fresh login middle soft key.
 */
package game2;

final class StartGameAction implements Command {
   final MainMenuScreen owner;

   StartGameAction(MainMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.screen.screenState = 2;
      this.owner.screen.scrolling = true;
      LoginScreen.soundVolume = 0;
      PlayerState2.setLevel(0);
      // Runs after the volume is zeroed, so the saved sound setting is 0.
      GameUtil.saveByte("sound", LoginScreen.soundVolume);
      this.owner.screen.middleItem = new MenuItem(Strings.loginMiddleLabel(), new SetFlagAction(this));
      this.owner.screen.rightItem = null;
      BaseScreen.refresh();
   }
}
