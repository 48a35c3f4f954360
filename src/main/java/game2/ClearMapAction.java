/*
 * When run, passes the text in GameMenu.subtitle to GameMenu.openUrl.
 */
package game2;

final class ClearMapAction implements Command {
   private GameMenu menu;

   ClearMapAction(GameMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void run() {
      GameMenu.openUrl(GameMenu.subtitle);
   }
}
