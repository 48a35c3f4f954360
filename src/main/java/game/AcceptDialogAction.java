/*
 * Accepts the list entry at the screen's selected index by sending its id to the controller,
 * confirms with a dialog, then sets ListScreen.active.
 */
package game;

final class AcceptDialogAction implements Action {

  private ListScreen screen;

  AcceptDialogAction(ListScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    GameController.getInstance().accept(((ListEntry) this.screen.items.elementAt(this.screen.selectedIndex)).id);
    GameCanvas.sendDialog(Strings.requestSentText());
    ListScreen.active = true;
  }
}
