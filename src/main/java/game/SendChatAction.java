package game;

final class SendChatAction implements Action {

  private GameScreen3 screen;

  SendChatAction(GameScreen3 screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    // Sends only when the flash timer is 0 and the text isn't blank. The box is cleared and the
    // text is shown locally. Restarting the flash blocks further sends until the timer returns to
    // 0.
    if (GameScreen3.getFlashTimer(this.screen) == 0) {
      String text = GameScreen3.chatBox.getText();
      if (!text.trim().equals("")) {
        GameScreen3.chatBox.setText("");
        GameController.getInstance().sendChat(text);
        this.screen.showMessage(TerrainMidlet.myInfo.current, text);
        GameScreen3.startFlash(this.screen);
      }
    }

  }
}
