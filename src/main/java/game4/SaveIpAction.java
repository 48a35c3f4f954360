/*
 * Sends the code typed in the shared input field together with the stored card and first value. An
 * empty field shows an alert that leads back to input.
 */
package game4;

final class SaveIpAction implements Callback {
  private final String[] values;
  private final String card;

  SaveIpAction(String[] values, String card) {
    this.values = values;
    this.card = card;
  }

  @Override
  public final void run() {
    if (GameCanvas.fromInput.menu.getText().equals("")) {
      GameCanvas.showAlert(Strings.emptyCodeMessage(), new ReturnToInputAction2());
    } else {
      // The typed code is stored in values[1] before sending, so the array the caller holds also
      // sees it.
      this.values[1] = GameCanvas.fromInput.menu.getText();
      new StringBuffer("[ip] String card= ").append(this.card);
      Game.getInstance().saveIp(this.card, this.values[0], this.values[1]);
      GameCanvas.sendDialog(Strings.pleaseWait());
    }

  }
}
