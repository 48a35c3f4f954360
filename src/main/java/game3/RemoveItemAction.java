package game3;

final class RemoveItemAction
  implements Action {
  private MainMenuAction2 owner;

  RemoveItemAction(MainMenuAction2 owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    // An out-of-range selection removes nothing.
    if ((this.owner.owner.selectedIndex >= 0) && (this.owner.owner.selectedIndex < this.owner.owner.items.size())) {
      this.owner.owner.items.removeElementAt(this.owner.owner.selectedIndex);
    }
    // 40px per row minus screen height less 100, for example 10 rows at height 320 gives 180.
    this.owner.owner.maxScroll = (this.owner.owner.items.size() * 40 - (GameCanvas.hieght - 100));
  }
}
