/*
 * Calls GameCanvas.clean, then shows the item list screen, or the main controller instead when
 * ItemListScreen.items is null.
 */
package game3;

final class ClearAndReturnAction
  implements Action {
  @Override
  public final void perform() {
    GameCanvas.clean();
    if (ItemListScreen.items == null) MainController.instance.show(); else
      ItemListScreen.instance.show();
  }
}
