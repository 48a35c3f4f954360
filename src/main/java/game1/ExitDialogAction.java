/*
 * Callback that shows a wait dialog, then sends an item request with code 0 for the item selected
 * in the owner's menu.
 */
package game1;

final class ExitDialogAction implements Callback {
  private RenewMenuCommand owner;

  ExitDialogAction(final RenewMenuCommand owner) {
    this.owner = owner;
  }

  @Override
  public final void execute() {
    GameCanvas.sendDialog(Strings.waitText());
    NetworkClient.getInstance()
        .sendItemRequest((byte) 0, this.owner.menu.getSelected().id);
  }
}
