/*
 * Callback that sends the index of the PlayerData at the owner's selected position, then shows a
 * waiting dialog.
 */
package game4;

final class SelectAndWaitAction implements Callback {
  private MenuState owner;
  SelectAndWaitAction(MenuState owner) {
    this.owner = owner;
  }
  public final void run()
  {
    MenuState o = owner;
    Game.instance().sendSelect(((PlayerData) o.items.elementAt(owner.selectedIndex)).index);
    GameCanvas.sendDialogWating(Strings.getWaitingText());
  }
}
