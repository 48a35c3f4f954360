/*
 * Callback that reads the shared input field. If it is non-empty, it saves the text as the name of
 * the selected ItemInfo2 in the menu's list. It then enables that item and shows a confirmation
 * with dialogTimer set to 100. Empty input does nothing.
 */
package game4;

final class SubmitNameAction implements Callback {
  private OpenInputAction source;
  SubmitNameAction(OpenInputAction source) {
    this.source = source;
  }
  public final void run() {
    ListScreen sub = source.menu.list;
    ItemInfo2 info = (ItemInfo2) sub.items.elementAt(sub.selectedIndex);
    String input = GameCanvas.fromInput.input.getText();
    if (input.length() != 0) {
      Game.instance().saveName(info.id, input);
      info.enabled = true;
      GameCanvas.sendDialog(Strings.getNameSavedText());
      GameCanvas.dialogTimer = 100;
    }
  }
}
