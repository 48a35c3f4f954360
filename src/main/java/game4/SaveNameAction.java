/*
 * Sends a non-empty name from the shared input field, keeps it as the saved name and confirms this
 * in a dialog. An empty field does nothing.
 */
package game4;

final class SaveNameAction implements Callback {
  @Override
  public final void run() {
    if (!GameCanvas.fromInput.menu.getText().equals("")) {
      String name = GameCanvas.fromInput.menu.getText();
      Game.getInstance().saveName(name);
      ProfileData.savedName = name;
      GameCanvas.sendDialog(Strings.nameSentMessage());
    }
  }
}
