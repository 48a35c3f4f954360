/*
 * Callback that opens a message box named after the selected player entry of a MenuScreen2 and
 * sends input to that box.
 */
package game1;

final class ShowItemOptionsAction implements Callback {
   final MenuScreen2 screen;

   ShowItemOptionsAction(MenuScreen2 screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      MenuScreen2 menu = this.screen;
      // An index outside the list does nothing.
      if (menu.selectedIndex >= 0 && menu.selectedIndex < menu.items.size()) {
         menu = this.screen;
         MenuScreen.PlayerInfo pInfo = (MenuScreen.PlayerInfo)menu.items.elementAt(menu.selectedIndex);
         RenameItemAction renameItem = new RenameItemAction(this);
         // The rename action is bound to both the first entry and the blank middle one, while
         // close runs CleanScreenAction.
         GameCanvas.messageBox.show(pInfo.name, new MenuItem(Strings.renameLabel(), renameItem), new MenuItem("", renameItem), new MenuItem(Strings.closeLabel(), new CleanScreenAction()));
         GameCanvas.inputSystem = GameCanvas.messageBox;
      }

   }
}
