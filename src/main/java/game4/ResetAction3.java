/*
 * Callback that clears the canvas and switches the login screen to its password step. It selects
 * item 1, empties and shows the password field, hides the user field, and sets the next state to
 * the password item's stage.
 */
package game4;

final class ResetAction3 implements Callback {
  private LevelHolder holder;
  ResetAction3(LevelHolder holder) {
    this.holder = holder;
  }
  public final void run() {
      GameCanvas.clean();

      holder.loginScreen.selectedIndex = 1;
      holder.loginScreen.passItem.setText("");
      holder.loginScreen.userItem.visible = false;
      holder.loginScreen.passItem.visible = true;
      holder.loginScreen.nextState = holder.loginScreen.passItem.stage;
  }
}
