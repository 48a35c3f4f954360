/*
 * Shows a wait message, then asks to join the room of the item's owner. The room id is narrowed to
 * a short.
 */
package game4;

final class TargetDialogOpener implements Callback {
  private ConfirmAction4 item;

  TargetDialogOpener(ConfirmAction4 item) {
    this.item = item;
  }

  @Override
  public final void run() {
    GameCanvas.sendDialog(Strings.pleaseWait());
    Game.getInstance().joinRoom((byte)0, null, (short)this.item.owner.getRoom().id, (byte)1);
  }
}
