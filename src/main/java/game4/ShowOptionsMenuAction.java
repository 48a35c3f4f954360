/*
 * Builds a popup of four options: name input, plain input, team size and input prompt.
 * InputNameAction gets this instance, so it can reach the owning player menu action.
 */
package game4;

import java.util.Vector;

final class ShowOptionsMenuAction implements Callback {
  final PlayerMenuAction owner;

  ShowOptionsMenuAction(PlayerMenuAction owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Vector itemList = new Vector();
    itemList.addElement(new MenuItem(Strings.inputNameOption(), new InputNameAction(this)));
    itemList.addElement(new MenuItem(Strings.inputOption(), new InputAction()));
    itemList.addElement(new MenuItem(Strings.teamSizeOption(), new TeamSizeAction()));
    itemList.addElement(new MenuItem(Strings.inputPromptOption(), new InputPromptAction()));
    GameCanvas.popupMenu.show(itemList, 0);
  }
}
