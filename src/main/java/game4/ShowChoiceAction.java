/*
 * Shows a popup menu with exactly two given items, in their given order. CharacterSelectScreen
 * uses it to offer the first and second buy options.
 */
package game4;

import java.util.Vector;

final class ShowChoiceAction implements Callback {
  private final MenuItem first;
  private final MenuItem second;

  ShowChoiceAction(MenuItem first, MenuItem second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    Vector itemList = new Vector();
    itemList.addElement(this.first);
    itemList.addElement(this.second);
    GameCanvas.popupMenu.show(itemList, 2);
  }
}
