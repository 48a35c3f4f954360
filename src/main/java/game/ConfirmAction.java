/*
 * Asks a yes/no question quoting the selected entry's cost in coins, with a ReviveAction tied to
 * this action as its handler.
 */
package game;

final class ConfirmAction implements Action {

  final ItemListScreen3 screen;

  ConfirmAction(ItemListScreen3 screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    GameCanvas.sendYesNo(Strings.confirmCostPrefix() + this.screen.selected.cost + Strings.coinUnit(), new ReviveAction(this));
  }
}
