/*
 * Builds and shows the main menu with five entries in fixed order, each paired with its action and
 * the first preselected; the registerLabel entry runs InputSwitchTask and the helpLabel entry
 * TerrainInitAction.
 */
package game0;

import java.util.Vector;

final class MainMenuAction implements Action{
   final LoginScreen screen;

   MainMenuAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void perform(){
      Vector menu = new Vector();
      menu.addElement(new MenuItem(Strings.loginLabel(), new LoginAction(this)));
      menu.addElement(new MenuItem(Strings.registerLabel(), new InputSwitchTask(this)));
      menu.addElement(new MenuItem(Strings.optionsLabel(), new OptionsAction(this)));
      menu.addElement(new MenuItem(Strings.exitLabel(), new ExitAction()));
      menu.addElement(new MenuItem(Strings.helpLabel(), new TerrainInitAction()));
      GameCanvas.menuList.show(menu, 0);
   }
}
