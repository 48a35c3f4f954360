/*
 * Deletes the owner screen's selected item when the index is in range, then recomputes that
 * screen's scroll limit.
 */
package game3;

final class RemoveItemAction
  implements Action {
  private MailboxMenuAction owner;

  RemoveItemAction(MailboxMenuAction owner)
  {
    this.owner = owner;
  }

  @Override
  public final void perform()
  {
    if ((this.owner.screen.selectedIndex >= 0) && (this.owner.screen.selectedIndex < this.owner.screen.items.size())) {
      this.owner.screen.items.removeElementAt(this.owner.screen.selectedIndex);
    }
    // Recomputed even when nothing was removed, at 40 pixels per item. Example: 3 items with a
    // height of 320 give 120 - 220 = -100.
    this.owner.screen.maxScroll = (this.owner.screen.items.size() * 40 - (GameCanvas.height - 100));
  }
}
